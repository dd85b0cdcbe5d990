/*
 * Transparent host activity that shows one of three dialogs, chosen by the "type" intent extra.
 * "smsCode" opens an SMS verification fragment for a mobile number read from the JSON in
 * "Content". "showUpgradeDialog" opens the upgrade fragment from a serialized ClientUpgradeRes and
 * its flags. Any other value shows a plain message whose OK button goes to HomeActivity. The
 * intent values are saved in onSaveInstanceState and read back when the intent carries no type.
 * The activity registers itself with ActivityCollector while alive.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.LiveTranModel;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.SmsCodeFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.UpdateDialogFragment;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

public class MessageDialogActivity extends Activity {

    private String mContent;
    private String type;
    private ClientUpgradeRes clientUpgradeRes;
    private boolean isForce = false;
    private boolean skipUserClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化外部客户端
        BussUserUtils.init(MockLauncherApplicationAgent.getContext());
        // Both user helpers are initialised with the application-level context before any dialog
        // that may rely on them is created.
        UserUtils.init(MockLauncherApplicationAgent.getContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_dialog);

        mContent = getIntent().getStringExtra("Content");
        type = getIntent().getStringExtra("type");
        // Saved state is used only when the intent has no "type". An intent that carries one
        // always takes priority over the restored values.
        if (savedInstanceState != null && type == null) {
            mContent = savedInstanceState.getString("Content");
            type = savedInstanceState.getString("type");
        }

        if("smsCode".equals(type)){
            LiveTranModel model = (LiveTranModel) getIntent().getSerializableExtra("LiveTranModel");
            smsCodeVerify(mContent,model);
        }else if("showUpgradeDialog".equals(type)){
            clientUpgradeRes = (ClientUpgradeRes)getIntent().getSerializableExtra("ClientUpgradeRes");
            isForce = getIntent().getBooleanExtra("isForce",false);
            skipUserClick = getIntent().getBooleanExtra("skipUserClick",false);
            // Upgrade data falls back to the saved bundle only when the intent gave no
            // ClientUpgradeRes. isForce and skipUserClick are replaced together with it.
            if (savedInstanceState != null && clientUpgradeRes == null) {
                clientUpgradeRes = (ClientUpgradeRes)savedInstanceState.getSerializable("ClientUpgradeRes");
                isForce = savedInstanceState.getBoolean("isForce",false);
                skipUserClick = savedInstanceState.getBoolean("skipUserClick",false);
            }
            MPUpgrade mpUpgrade = new MPUpgrade();
            // needForceExit always returns false and doForceExit does nothing, so this callback
            // never exits the app.
            mpUpgrade.setForceExitCallback(new UpgradeForceExitCallback() {
                @Override
                public boolean needForceExit(boolean isForceDoDownloadTask, MicroApplicationContext microApplicationContext) {
                    return false;
                }

                @Override
                public void doForceExit(boolean isForceDoDownloadTask, MicroApplicationContext microApplicationContext) {

                }
            });
            UpdateDialogFragment.build().setMPUpgrade(mpUpgrade).setClientUpgradeRes(clientUpgradeRes).setForce(isForce).setSkipUserClick(skipUserClick).show(this);
        }else{
            // Fallback for any type other than the two above, including null. The first button
            // opens HomeActivity and closes this host, while the second button does nothing.
            CommonDialogFragment.build(MessageDialogActivity.this).setType(1).setTitle("提示").setConent(mContent).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                @Override
                public void onFirstClick(View v) {
                    Intent i = new Intent(MessageDialogActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onSecondClick(View v) {

                }
            });
        }
        // Registration happens after the dialog is requested, and onDestroy removes it again.
        ActivityCollector.addActivity(this,MessageDialogActivity.class);
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("Content", mContent);
        outState.putString("type",type);
        // The upgrade flags are saved only together with a non-null ClientUpgradeRes, matching how
        // onCreate restores them.
        if(clientUpgradeRes != null){
            outState.putSerializable("ClientUpgradeRes",clientUpgradeRes);
            outState.putBoolean("isForce",isForce);
            outState.putBoolean("skipUserClick",skipUserClick);
        }
        super.onSaveInstanceState(outState);
    }

    private void smsCodeVerify(String content,LiveTranModel models){
        // In this branch "Content" must be JSON text with a "mobile" field. The number is passed
        // to the fragment along with the "videoCheckMsg" business type.
        String mobile = JSON.parseObject(content).getString("mobile");
        SmsCodeFragment.newInstance("videoCheckMsg",mobile).setLiveTranModel(models).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
            @Override
            public void verifySuccess(JSONObject jsonObject) {

            }

            @Override
            public void verifyFinally() {
                // The host finishes from verifyFinally, while verifySuccess does nothing.
                finish();
            }
        }).show(getFragmentManager(),"smsCode");
    }
}
