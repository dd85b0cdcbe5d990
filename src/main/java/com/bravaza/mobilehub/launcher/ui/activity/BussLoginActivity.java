package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.BussLoginModel;
import com.bravaza.mobilehub.launcher.model.HomeModel;
import com.bravaza.mobilehub.launcher.rpc.BusinessLoginClient;
import com.bravaza.mobilehub.launcher.rpc.EventMessage;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.BloginPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.BussUserUtils;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.NavigationUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;

import org.greenrobot.eventbus.EventBus;

/**
 * 商户登录：手机号 + 登录密码登录（blogin），成功后保存商户用户、通知（900001），再打开登录前要去的
 * 功能（NavigationUtils.HOME_MODEL_KEY）。
 */
public class BussLoginActivity extends TzbBaseActivity {

    private EditText etPhone;
    private EditText etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buss_login);
        setTitleStyle("商户登录", true);
        etPhone = (EditText) findViewById(R.id.et_buss_phone);
        etPwd = (EditText) findViewById(R.id.et_buss_pwd);
        // Pre-fills the phone number saved by the last successful login.
        etPhone.setText(PreferencesService.getBussSetting(this, "bussUserName"));
        findViewById(R.id.btn_buss_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_buss_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BussLoginActivity.this, BussFindPasswordActivity.class));
            }
        });
    }

    private void login() {
        final String phone = etPhone.getText().toString().trim();
        // Both fields are trimmed before the empty checks, so input made only of spaces counts as
        // empty. The trimmed password is what gets sent.
        final String pwd = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入登录密码");
            return;
        }
        // The keyboard is hidden before the loading dialog opens.
        hideInputWindow(etPwd);
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelperList.add(rpcHelper);
        rpcHelper.addDialogLoading(this).initClientClass(BusinessLoginClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<BusinessLoginClient>() {
                    @Override
                    public CommonResponse getCommonResponse(BusinessLoginClient client) {
                        // The service takes the parameters as one JSON string inside
                        // CommonRequest.params, not as a nested object.
                        JSONObject params = new JSONObject();
                        params.put("loginType", "0");
                        params.put("phone", phone);
                        params.put("password", pwd);
                        params.put("deviceId", DeviceUtils.get().getDeviceId());
                        params.put("bankSystemType", AppConstants.BANK_NO);
                        params.put("loginSource", "SYQ_APP");
                        params.put("appEdition", "APP3.0");
                        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        CommonRequest request = new CommonRequest();
                        request.params = params.toJSONString();
                        BloginPostReq req = new BloginPostReq();
                        req._requestBody = request;
                        return client.bloginPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject result) {
                        // Preferences and the logout flag are updated before the user is saved and
                        // 900001 is posted. Subscribers therefore see the new user in
                        // BussUserUtils.
                        PreferencesService.saveBussSetting(BussLoginActivity.this, "loginType", "pwd");
                        PreferencesService.saveBussSetting(BussLoginActivity.this, "bussUserName", phone);
                        AppConstants.isBusinessLogout = false;
                        BussLoginModel bussLoginModel = JSON.parseObject(result.getString("data"), BussLoginModel.class);
                        BussUserUtils.getInstance().saveBussUser(bussLoginModel);
                        EventMessage msg = new EventMessage();
                        msg.eventCode = 900001;
                        EventBus.getDefault().post(msg);
                        // The feature the user asked for before being sent to log in. Without it
                        // the page just closes.
                        HomeModel.ModuleBean moduleBean = (HomeModel.ModuleBean) getIntent()
                                .getSerializableExtra(NavigationUtils.HOME_MODEL_KEY);
                        if (moduleBean != null) {
                            NavigationUtils.navigationProcessing(BussLoginActivity.this, moduleBean);
                        }
                        // Closing after navigation means the target screen opens on top of this
                        // one, which then goes away.
                        finish();
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject error) {
                        // The server's message is shown as sent.
                        showToast(error.getString("msg"));
                    }
                }).start();
    }
}
