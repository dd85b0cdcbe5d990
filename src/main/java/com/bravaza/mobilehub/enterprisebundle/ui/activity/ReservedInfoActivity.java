/*
 * Shows the user's stored reserved message and lets them save a new one through CompanySysClient.
 * onCreate binds the views and calls queryNotice, which fills the old-message text view from the
 * server's "data" object. rightSet trims and validates the edited text and stores it in
 * mReservedInfo, which setNotice's request builder reads later. A successful save shows a toast
 * and closes the screen, and either call's error shows the server's "msg".
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.model.ReservedInfo;
import com.bravaza.mobilehub.enterprisebundle.rpc.CompanySysClient;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonRequest;
import com.bravaza.mobilehub.enterprisebundle.rpc.model.CommonResponse;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanyquerynoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.request.CompanysavenoticePostReq;
import com.bravaza.mobilehub.enterprisebundle.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.enterprisebundle.utils.BaseInfoUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

public class ReservedInfoActivity extends TzbBaseActivity {

    private LinearLayout mLayoutReservedInfo;
    private TextView mTvReservedInfoOld;
    private EditText mEtReservedInfo;
    /**
     * Written by rightSet only after the text passes validation; setNotice reads it when building
     * the request, so it must be set before setNotice runs.
     */
    private String mReservedInfo;
    private String TAG = ReservedInfoActivity.class.getSimpleName();

    /**
     * Uses no loading dialog, unlike setNotice, so the screen stays usable while the old message
     * loads. The params carry only logonId and baseInfo, serialised into CommonRequest.params as a
     * JSON string.
     */
    private void queryNotice() {
        RPCHelper.getInstance().initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient client) {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("logonId", BaseInfoUtils.getLogonId());
                        paramJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = paramJson.toJSONString();
                        CompanyquerynoticePostReq queryreq = new CompanyquerynoticePostReq();
                        queryreq._requestBody = request;
                        return client.companyquerynoticePost(queryreq);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject result) {
                // The "data" field is a JSON string parsed into ReservedInfo. When it is absent or
                // has no reservedMessage, the text view keeps whatever the layout set.
                ReservedInfo reservedInfo = JSONObject.parseObject(result.getString("data"), ReservedInfo.class);
                if (reservedInfo != null && reservedInfo.reservedMessage != null) {
                    mTvReservedInfoOld.setText(reservedInfo.reservedMessage);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                // The error callback expects the response's "msg" to be a String; any other type
                // fails the cast.
                Toast.makeText(ReservedInfoActivity.this,
                        (String) result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * Same request shape as queryNotice plus reservedMessage. A loading dialog is added before the
     * client class is set.
     */
    private void setNotice() {
        RPCHelper.getInstance()
                .addDialogLoading(this)
                .initClientClass(CompanySysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<CompanySysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(CompanySysClient client) {
                        JSONObject paramJson = new JSONObject();
                        paramJson.put("reservedMessage", mReservedInfo);
                        paramJson.put("logonId", BaseInfoUtils.getLogonId());
                        paramJson.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = paramJson.toJSONString();
                        CompanysavenoticePostReq req = new CompanysavenoticePostReq();
                        req._requestBody = request;
                        return client.companysavenoticePost(req);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
                                       @Override
                                       public void callBack(JSONObject result) {
                                           Toast.makeText(ReservedInfoActivity.this,
                                                   "设置预留信息成功", Toast.LENGTH_LONG).show();
                                           // The screen closes only after the server confirms the
                                           // save; on error it stays open with the input intact.
                                           finish();
                                       }
                                   }
        ).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject result) {
                Toast.makeText(ReservedInfoActivity.this,
                        (String) result.get("msg"), Toast.LENGTH_LONG).show();
            }
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserved_info);
        // The third argument is the title bar's right-hand label.
        setTitleStyle("设置预留信息", R.ViewIds.include_title, "保存");
        mTvReservedInfoOld = (TextView) findViewById(R.ViewIds.tv_reserved_infoOld);
        mEtReservedInfo = (EditText) findViewById(R.ViewIds.et_reserved_info);

        mLayoutReservedInfo = (LinearLayout) findViewById(R.ViewIds.layout_reserved_info);
        // The container's background drawable is taken from the current theme.
        mLayoutReservedInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // The current message is fetched on every creation, including recreation after a
        // configuration change.
        queryNotice();
    }

    public void rightSet(View v) {
        // Trimming happens before validation, so leading or trailing spaces never reach the
        // server.
        mReservedInfo = mEtReservedInfo.getText().toString().trim();
        // Input that Utils.isAllMixed rejects stops here with a toast, and no request is sent.
        if (!Utils.isAllMixed(mReservedInfo)) {
            Toast.makeText(ReservedInfoActivity.this, "请输入正确格式的信息",
                    Toast.LENGTH_LONG).show();
            return;
        }
        setNotice();
    }

}
