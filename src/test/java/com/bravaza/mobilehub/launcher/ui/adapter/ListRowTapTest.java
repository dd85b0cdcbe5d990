package com.bravaza.mobilehub.launcher.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.BankCardModel;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.UserClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.LogonPostReq;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HangingLossChangeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * From the home screen reached by the start, a logged-in user opens a list and taps one of its
 * rows by the words it shows: the row takes the tap and opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowTapTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Screens.startToHome();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** Logs zhangsan in through the app's own RPC client and keeps the answer as the login screen's saveLoginInfo does. */
    private static void logIn() {
        JSONObject params = new JSONObject();
        params.put("logonId", "zhangsan");
        params.put("password", "Test1234");
        params.put("loginType", "1");
        CommonRequest body = new CommonRequest();
        body.params = params.toJSONString();
        LogonPostReq req = new LogonPostReq();
        req._requestBody = body;
        RpcService rpc = (RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonResponse response = rpc.getRpcProxy(UserClient.class).logonPost(req);
        assertEquals(response.msg, "200", response.code);

        Context context = RuntimeEnvironment.getApplication();
        LogonData user = JSON.parseObject(response.data, LogonData.class);
        UserLoginModel login = PreferencesService.getUserLoginModel(context);
        login.setUserInfo(user);
        login.setLoginType(1);
        login.setLastLogonTime(user.lastLogonTime);
        login.setLastClientNo(user.clientNo);
        login.setLastBranchNo(user.branchNo);
        PreferencesService.saveUserLoginModel(context, login);
        UserUtils.getInstance().setLogin(true);
    }

    @Test
    public void hangingLossRowOpensTheCardsLossScreen() {
        logIn();
        Screens.click(home.findViewById(R.id.ll_contair), "账户挂失");
        Activity list = Screens.follow(5000);
        assertTrue(list instanceof HangingLossActivity);
        Screens.next(3000);

        // zhangsan's first card, shown by its masked number and the operation its state allows
        BankCardModel card = new BankCardModel();
        card.acctNo = "6230000000000010001";
        View row = list.findViewById(R.id.hangingLoss_recycleView);
        assertTrue(Screens.texts(row).contains("正常状态"));
        assertNotNull(Screens.find(row, card.getAcctNoEncrypt()));
        Screens.click(row, card.getAcctNoEncrypt());
        Activity change = Screens.follow(5000);

        assertTrue(change instanceof HangingLossChangeActivity);
        assertEquals(card.acctNo, ((BankCardModel) change.getIntent().getSerializableExtra("BankCardModel")).acctNo);
        assertTrue(Screens.texts(change.getWindow().getDecorView()).contains(card.acctNo));
    }
}
