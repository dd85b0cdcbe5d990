/*
 * Lets a logged-in user replace the reserved message: onCreate sets up a secure password field
 * with its key attributes and public keys, wires the commit button and calls queryNotice to show
 * the current message. The commit handler stores the trimmed text and the password value in
 * fields, validates both, and only then calls setNotice, which reads those fields when it builds
 * its request. Both network calls go through RPCHelper with SysClient, and their results come back
 * through success and error callbacks that update the UI.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.ReservedInfo;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuerynoticePostReq;
import com.bravaza.mobilehub.launcher.rpc.request.SysnoticePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 设置预留信息
 *
 */
public class SetReservedInfoActivity extends TzbBaseActivity {
    private String TAG = SetReservedInfoActivity.class.getSimpleName();

    private TextView mTvReservedInfoOld;//旧预留信息
    private EditText mEtReservedInfo;//新预留信息
    private CEditTextView mEtLoginPwd;//登录密码
    private Button btnCommit;//提交
    private LinearLayout mLayoutReservedInfo;

    /**
     * Filled by the commit handler just before setNotice and read later when setNotice builds its
     * request body, so they hold the values of the last accepted tap.
     */
    private String mReservedInfo, mLoginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_reserved_info);
        setTitleStyle("设置预留信息",true);
        mTvReservedInfoOld = (TextView) findViewById(R.id.tv_reserved_infoOld);
        mEtReservedInfo = (EditText) findViewById(R.id.et_reserved_info);
        mEtLoginPwd = (CEditTextView) findViewById(R.id.et_loginPwd);
        mLayoutReservedInfo = (LinearLayout) findViewById(R.id.layout_reserved_info);
        mLayoutReservedInfo.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        btnCommit = (Button) findViewById(R.id.btn_commit);
        // The secure field is initialized with its attribute set before the two public keys are
        // supplied; clear then empties any content so each visit starts with a blank password.
        mEtLoginPwd.initialize(getKeyAttrs("loginPwd"));
        // 公钥ecc
        mEtLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        // 公钥modulus
        mEtLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtLoginPwd.clear();
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存预留信息
                mReservedInfo = mEtReservedInfo.getText().toString().trim();
                try {
                    // getPinValue is given the current time in milliseconds as a string; any
                    // exception is logged and the password becomes empty, so the check below
                    // rejects it rather than sending a partial value.
                    mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    APLogUtil.e(TAG, e.toString());
                    mLoginPwd = "";
                }
                // The reserved text is checked first, so when both fields are empty only the
                // reserved-text prompt appears; the earlier trim makes all-space input count as
                // empty.
                if (mReservedInfo.equals("")) {
                    Toast.makeText(SetReservedInfoActivity.this, "请输入预留信息", Toast.LENGTH_LONG).show();
                    return;
                }
                // A password is accepted only when getPinValue produced a non-empty string and
                // getMeasureValue is non-null.
                if (mLoginPwd.equals("") || mEtLoginPwd.getMeasureValue() == null) {
                    Toast.makeText(SetReservedInfoActivity.this, "登录密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                setNotice();
            }
        });
        // Runs once per creation, with no loading dialog, to fill in the current reserved message.
        queryNotice();
    }

    @Override
    protected void onDestroy() {
        // Releases the secure field before the activity's own teardown.
        mEtLoginPwd.onDestroy();
        super.onDestroy();
    }

    /**
     * 获取键盘属性
     */
    private CEditTextAttrSet getKeyAttrs(String name) {
        // Builds the attributes for the secure field identified by name; the text colour is set to
        // white only under the dark theme, otherwise the attribute's default colour stays.
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = name;
        if (ThemeUtils.isBlack()){
            attrSet.textColor = Color.WHITE;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        // 设置输入模式
        attrSet.softkbdMode = 0;
        // 数字、字母切换方式
        attrSet.switchMode = 1;
        // 是否随机键盘
        attrSet.kbdRandom = false;
        // 打开键盘时清空内容
        attrSet.clearWhenOpenKbd = false;
        // 是否震动
        attrSet.kbdVibrator = true;
        // 内容格式
        attrSet.contentType = 0;
        // 限制长度
        attrSet.maxLength = 30;
        // 设置键盘掩码符
        attrSet.maskChar = '*';
        // 合法特殊字符等限制
        attrSet.accepts = "[!-~]+";
        // The accepts pattern [!-~]+ admits printable ASCII from '!' to '~', which leaves out the
        // space, and maxLength caps input at 30 characters.
        return attrSet;
    }


    /**
     * 查询预留信息
     */
    private void queryNotice() {
        // The request params hold only the JSON-serialized baseInfo, posted through
        // SysClient.querynoticePost.
        RPCHelper.getInstance().initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient target) {
                        final JSONObject reg = new JSONObject();
                        reg.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = reg.toJSONString();

                        QuerynoticePostReq requset = new QuerynoticePostReq();
                        requset._requestBody = commonRequest;
                        return target.querynoticePost(requset);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // The payload sits under the data key as a JSON string; when it parses to null or
                // has no reservedMessage, the old-text view keeps its layout text.
                String jsonStr = data.getString("data");
                final ReservedInfo reservedInfo = JSON.parseObject(jsonStr, ReservedInfo.class);
                if (reservedInfo == null)
                    return;
                if (reservedInfo.reservedMessage != null) {
                    mTvReservedInfoOld.setText(reservedInfo.reservedMessage);
                }
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                // The server text under msg is shown as is; the cast expects a string value there.
                String errMsg = (String) data.get("msg");
                Toast.makeText(SetReservedInfoActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    /**
     * 设置预留信息
     *
     */
    private void setNotice() {
        // Unlike the query, this call shows a loading dialog; the request carries the trimmed text
        // as notice, the getPinValue result as password, and baseInfo.
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(SysClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
                    @Override
                    public CommonResponse getCommonResponse(SysClient target) {
                        final JSONObject reg = new JSONObject();
                        reg.put("notice", mReservedInfo);
                        reg.put("password", mLoginPwd);
                        reg.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest commonRequest = new CommonRequest();
                        commonRequest.params = reg.toJSONString();

                        SysnoticePostReq requset = new SysnoticePostReq();
                        requset._requestBody = commonRequest;
                        return target.sysnoticePost(requset);
                    }
                }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject data) {
                // Only success closes the screen; on error it stays open with the same inputs so
                // the user can retry.
                Toast.makeText(SetReservedInfoActivity.this, "设置预留信息成功", Toast.LENGTH_LONG).show();
                finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject data) {
                String errMsg = (String) data.get("msg");
                Toast.makeText(SetReservedInfoActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        }).start();
    }
}
