package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altevan.FHParams;
import com.altevan.adviser.bean.FHBankSafe;
import com.altevan.adviser.bean.JsToJava;
import com.altevan.adviser.impl.ApiPaths;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.GsonUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.utils.DeviceUtils;
import com.bravaza.mobilehub.launcher.utils.UserUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import bankgateway.BankGateway;
import bankgateway.SyncChannel;

/**
 * 视频柜员 from the Mine tab, logged in through the login screen: the gateway lets the call start,
 * the video server (the gateway's stand-in) signs the customer in and queues the call, the call screen waits for a teller, and a teller's trade sent on the call's channel opens its
 * confirmation screen; the customer confirms it, and the teller's result opens the result screen. The
 * teller's command 24 opens the customer's data to confirm (LiveOpenActivity). A customer whose
 * number the bank's data no longer holds is refused by the video server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTellerJobsTest extends LoggedInJobs {

    /**
     * One port serves every test, because the server setting is read as the app starts.
     */
    private static int port;
    /** The gateway's data: a copy of the data file, which a test may change as the bank's data changes. */
    private static File data;

    /** The app's servers, the video server (AppConstants.LIVE_IP) among them, are the gateway on this machine: the setting is read as the app starts, so each test's gateway takes the same port. */
    @BeforeClass
    public static void serverSetting() throws IOException {
        data = File.createTempFile("bank-data", ".json");
        data.deleteOnExit();
        // The data property is set before serverSetting, so the first gateway already reads the
        // copy.
        Files.copy(Paths.get(BankGateway.DEFAULT_DATA), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty(BankGateway.DATA_PROPERTY, data.getPath());
        port = Screens.serverSetting();
    }

    @AfterClass
    public static void clearServerSetting() {
        // Both properties are cleared so that later test classes do not reach this class's server
        // or data.
        System.clearProperty("mobilehub.server");
        System.clearProperty(BankGateway.DATA_PROPERTY);
    }

    @Before
    @Override
    public void setUp() {
        try {
            // Each test starts from the default data, which undoes the client number that
            // aCustomerTheDataDoesNotHoldIsRefused changes.
            Files.copy(Paths.get(BankGateway.DEFAULT_DATA), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // This setUp declares no checked exception, so the IOException is wrapped.
            throw new IllegalStateException(e);
        }
        // The gateway must be running before super.setUp brings the app up and logs in.
        BankGateway.start(port);
        super.setUp();
    }

    /** 视频柜员 from the Mine tab and its dialog's 继续 (the device user has allowed the camera, the microphone and the floating window). */
    private void callFromMine() {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // Granting these, along with the overlay setting below, means the call starts without
        // permission prompts.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        // Clearing extraParam keeps an earlier call's value from reaching this one.
        AdviserSession.getInstance().extraParam = null;
        click(home.findViewById(R.id.bottom_home), "我的中心");
        Screens.idle();
        click(Screens.visibleFragments((HomeActivity) home).get(0).getView(), "视频柜员");
        Screens.idle();
        click(Screens.dialog().getWindow().getDecorView(), "继续");
    }

    /** The device's tasks, the call's and the app's, as the system reports them to the app (a new list each time: the app takes its first out). */
    private void reportTasks() {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        // There are two tasks with ids 1 and 2, both topped by the home screen.
        for (int id = 1; id <= 2; id++) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.id = id;
            task.topActivity = home.getComponentName();
            tasks.add(task);
        }
        Shadows.shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @Test
    public void tellersCommandOpensItsScreen() {
        callFromMine();
        // the gateway lets the call start (checkVideoSwitch), the video server signs zhangsan in, and the call's
        // coordinator (LiveActivity) opens the call screen, which waits for a teller
        assertTrue(Screens.follow(30000) instanceof LiveActivity);
        Activity callScreen = Screens.follow(30000);
        assertTrue(texts(callScreen).contains("正在呼叫坐席，请稍候…"));
        assertTrue(Screens.callQueued(callScreen));
        // Tasks are reported again before each of the teller's messages, because the app takes the
        // first task out of the list.
        reportTasks();
        // With authMode N and passwordFlag 0 the confirmation asks for no password and no face
        // check.
        SyncChannel.push(DeviceUtils.get().getDeviceId(), AppConstants.LONG_LINK_NAME, "{\"clientNo\":\"C10001\",\"clientName\":\"张三\","
                + "\"globalId\":\"110101199001011234\",\"tranCode\":\"TR01\",\"tranCodeName\":\"转账\",\"tranTracrNo\":\"T202612140011\","
                + "\"tranAcctNo\":\"6230000000000010001\",\"sessionId\":\"S1\",\"authMode\":\"N\",\"passwordFlag\":\"0\",\"agreementShow\":\"0\"}");
        Activity confirm = Screens.follow(5000);
        assertTrue(confirm instanceof ActivityTradeConfirmations);
        List<String> shown = texts(confirm);
        assertTrue(shown.toString(), shown.contains("您正在进行转账交易，请您核对以下信息") && shown.contains("张三"));

        // the customer confirms (no password, no face check): the confirmation goes to the gateway and the screen closes
        Screens.later();
        confirm.findViewById(R.id.btn_config).performClick();
        // The click's confirmation goes to the gateway, so the screen closes only after it
        // answers.
        waitFor(confirm::isFinishing);
        // the teller's result of the trade opens the result screen
        SyncChannel.push(DeviceUtils.get().getDeviceId(), AppConstants.LONG_LINK_NAME, "{\"tranStatus\":\"00\",\"tranMessage\":\"转账成功\"}");
        Activity result = Screens.follow(5000);
        assertTrue(result instanceof TradeSuccessActivity);
        assertTrue(texts(result).contains("转账成功"));

        // the teller's command 24, handed to the app by the teller's page in the call (as the video SDK's page does):
        // the customer's data to confirm; the agreement unticked is the screen's own message, ticked the confirmation
        // goes to the teller
        reportTasks();
        new JsToJava().jsToApp("FHUIEvent_showTrans", "{\"businessType\":\"24\",\"sessionid\":\"S1\",\"tradeNo\":\"T202612140024\"}");
        Activity open = Screens.follow(5000);
        assertTrue(open instanceof LiveOpenActivity);
        // The customer's data loads after the screen opens, so this waits for the id number to
        // appear.
        waitFor(() -> texts(open).contains("110101199001011234"));
        assertTrue(texts(open).containsAll(java.util.Arrays.asList("客户姓名", "张三", "账户类型", "II类账户")));
        open.findViewById(R.id.liveOpen_btn_ok).performClick();
        // Pressing OK with the agreement unticked only shows this toast; the screen stays open.
        assertEquals("请同意电子银行客户服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) open.findViewById(R.id.liveOpen_cb_agree)).setChecked(true);
        Screens.later();
        open.findViewById(R.id.liveOpen_btn_ok).performClick();
        waitFor(open::isFinishing);
    }

    /**
     * The video server takes the call only with the refresh token that its login issued; the bank
     * ends the session (the forced-logout push) and the call closes at the video server, so that a
     * new call, logged in again, reaches the call screen again.
     */
    @Test
    public void aClosedCallCanBePlacedAgain() throws Exception {
        callFromMine();
        assertTrue(Screens.follow(30000) instanceof LiveActivity);
        assertTrue(Screens.callQueued(Screens.follow(30000)));
        FHBankSafe forged = new FHBankSafe();
        forged.setUid(FHParams.getUid());
        // A random token was never issued by the video server's login, so the call is refused with
        // 40003.
        forged.setRefreshtoken(UUID.randomUUID().toString());
        // The one-element array lets the callback report back. Null means no answer yet, and an
        // empty string means success.
        String[] refused = new String[1];
        FHParams.postSafe(ApiPaths.busihallCall, GsonUtil.toJson(forged), new FHBusiCallBack() {
            @Override
            public void onSuccess(String answer) {
                refused[0] = "";
            }

            @Override
            public void onError(String error) {
                refused[0] = error;
            }
        });
        waitFor(() -> refused[0] != null);
        assertEquals("登录已失效，请重新登录(40003)", refused[0]);

        // the bank ends the session: the user is logged out (the push's notice and message screens left aside), and the call is closed
        Screens.push("下线通知", "您的账号已在其他设备登录", JSON.parseObject("{\"code\":\"1\"}"));
        assertFalse(UserUtils.getInstance().isLogon());
        // The push's notice and message screens are dropped, so the next follow sees the call's
        // screens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.login(home, "zhangsan", "Test1234");
        callFromMine();
        assertTrue(Screens.follow(30000) instanceof LiveActivity);
        Activity callScreen = Screens.follow(30000);
        assertTrue(texts(callScreen).contains("正在呼叫坐席，请稍候…"));
        assertTrue(Screens.callQueued(callScreen));
    }

    /** The bank's data no longer holds zhangsan's client number: the video server refuses the customer, and no call starts. */
    @Test
    public void aCustomerTheDataDoesNotHoldIsRefused() throws IOException {
        JSONObject bank = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        // The first user is given a client number the data does not hold.
        bank.getJSONArray("users").getJSONObject(0).getJSONObject("profile").put("clientNo", "C19999");
        Files.write(data.toPath(), bank.toJSONString().getBytes(StandardCharsets.UTF_8));
        callFromMine();
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("视频登录失败用户不存在"));
        // A null result means no screen started within 2 s, so no call began.
        assertEquals(null, Screens.next(2000));
    }
}
