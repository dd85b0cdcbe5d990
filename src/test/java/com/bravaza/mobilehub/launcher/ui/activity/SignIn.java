package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.LogonPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

/** A password login through the app's own RPC client (logon) and the login screen's saveLoginInfo steps. */
final class SignIn {
    private SignIn() {
    }

    static void asUser(String name, String password) {
        JSONObject params = new JSONObject();
        params.put("loginType", "1");
        params.put("logonId", name);
        params.put("password", password);
        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson(true, true));
        CommonRequest request = new CommonRequest();
        request.params = params.toJSONString();
        LogonPostReq req = new LogonPostReq();
        req._requestBody = request;
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonResponse response = rpc.getRpcProxy(UserClient.class).logonPost(req);
        assertEquals(response.msg, "200", response.code);
        Context context = RuntimeEnvironment.getApplication();
        UserLoginModel model = PreferencesService.getUserLoginModel(context);
        model.setUserInfo(new Gson().fromJson(response.data, LogonData.class));
        model.setLoginType(1);
        PreferencesService.saveUserLoginModel(context, model);
        UserUtils.getInstance().setLogin(true);
    }
}
