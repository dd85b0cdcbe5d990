/*
 * Screen with one toggle for quick query, kept in sync with the server. onCreate sends a "query"
 * request with an empty status to read the current state. Each toggle change sends a "set" request
 * carrying "1" or "0". Every successful reply's data.status sets the toggle and is saved into the
 * stored settings as fastQuery. mStatus is shared between the listener, the request builder and
 * the success callback, so it must hold the desired value before quicklyQuery is called.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.QuicklyqueryPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class SetFastQueryActivity extends TzbBaseActivity{

    private ToggleButton mSwitchFastQuery;
    private LinearLayout mLayoutFastQuery;
    private SettingModel mSettingModel;
    /**
     * Holds "" for the first query, "1" or "0" for a set, and then whatever status the server
     * returned.
     */
    private String mStatus;

    //快捷查询状态
    private void quicklyQuery(final String mType){
        // The chain shows a loading dialog, builds a SysClient request in getCommonResponse,
        // routes the reply to the success or error callback, and only starts with start().
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient client) {
                // The request body is a JSON string in CommonRequest.params holding the action
                // type, current mStatus and base device info.
                JSONObject data = new JSONObject();
                data.put("type",mType);
                data.put("status",mStatus);
                data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest request = new CommonRequest();
                request.params = data.toJSONString();

                QuicklyqueryPostReq post = new QuicklyqueryPostReq();
                post._requestBody = request;

                return client.quicklyqueryPost(post);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                JSONObject data = object.getJSONObject("data");
                mStatus = data.getString("status");
                boolean status = false;
                // Only "1" checks the toggle. "0", null or any other value leaves it unchecked.
                if (mStatus != null && mStatus.equals("1")) {
                    status = true;
                } else if (mStatus != null && mStatus.equals("0")) {
                    status = false;
                }
                mSwitchFastQuery.setChecked(status);
                // The settings are reread before saving, so only fastQuery changes on top of what
                // is stored now.
                mSettingModel = PreferencesService.getSetting(SetFastQueryActivity.this);
                mSettingModel.setFastQuery(status);
                PreferencesService.saveSetting(SetFastQueryActivity.this, mSettingModel);
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                // The server's msg field is shown as given; it is cast to String.
                Toast.makeText(SetFastQueryActivity.this, (String)object.get("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_fast_query);
        setTitleStyle("快捷查询",true);
        mSwitchFastQuery = (ToggleButton) findViewById(R.id.switch_fastQuery);
        mLayoutFastQuery = (LinearLayout) findViewById(R.id.layout_fastQuery);
        mLayoutFastQuery.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mSettingModel = PreferencesService.getSetting(this);
        // An empty status goes with the "query" type, so the first call reads state rather than
        // setting it.
        mStatus = "";
        quicklyQuery("query");

        //开关状态监听
        mSwitchFastQuery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The value is stored in mStatus first because the request body reads mStatus when
                // getCommonResponse builds it.
                if (isChecked) {
                    mStatus = "1";
                } else {
                    mStatus = "0";
                }
                quicklyQuery("set");
            }
        });

    }
}
