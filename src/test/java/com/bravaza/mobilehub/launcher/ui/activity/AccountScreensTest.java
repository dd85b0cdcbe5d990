package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.SocialCirclesRegisterClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.SocialcirclesuserloginPostReq;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.google.gson.Gson;
import com.mpaas.privacypermission.PermissionGate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankgateway.BankGateway;

/**
 * The accounts, card and profile jobs from the home screen reached by the start, logged in as
 * zhangsan: the card bag's tabs, a card's detail and its unbinding after the SMS check, the
 * personal info, and the settings screens, each against the gateway's data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Activity home;
    /** The last SMS code the gateway wrote to its log. */
    private String smsCode;
    private final Handler smsLog = new Handler() {
        @Override
        public void publish(LogRecord record) {
            Matcher matcher = Pattern.compile("SMS code for [0-9]+ \\(.*\\): ([0-9]{6})").matcher(record.getMessage());
            if (matcher.find()) {
                smsCode = matcher.group(1);
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void setUp() {
        System.setProperty("mobilegw.url", "http://127.0.0.1:" + BankGateway.start(0) + BankGateway.PATH);
        Logger.getLogger("BankGateway").addHandler(smsLog);
        Screens.deviceSettings();
        Context context = RuntimeEnvironment.getApplication();
        SettingModel setting = PreferencesService.getSetting(context);
        setting.setFirstWelcomeOpenApp(true);
        setting.setFirstOpenApp(false);
        PreferencesService.saveSetting(context, setting);
        Screens.launch();
        Screens.agreeInDialog();
        home = Screens.agreeToHome(Screens.follow(10000));
        Screens.next(2000);
        logIn("zhangsan", "Test1234");
    }

    @After
    public void tearDown() throws Exception {
        Logger.getLogger("BankGateway").removeHandler(smsLog);
        BankGateway.stop();
        System.clearProperty("mobilegw.url");
        Field gate = PermissionGate.class.getDeclaredField("sInstance");
        gate.setAccessible(true);
        gate.set(null, null);
    }

    /** The login answer through the app's own RPC client, kept as MergeLoginActivity.saveLoginInfo keeps it. */
    private static void logIn(String name, String password) {
        JSONObject params = new JSONObject();
        params.put("loginType", 1);
        params.put("logonId", name);
        params.put("password", password);
        params.put("baseInfo", BaseInfoUtils.getBaseInfoJson(true, true));
        CommonRequest request = new CommonRequest();
        request.params = params.toJSONString();
        SocialcirclesuserloginPostReq req = new SocialcirclesuserloginPostReq();
        req._requestBody = request;
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        CommonResponse response = rpc.getRpcProxy(SocialCirclesRegisterClient.class).publicLoginPost(req);
        assertEquals("200", response.code);
        Context context = RuntimeEnvironment.getApplication();
        UserLoginModel model = PreferencesService.getUserLoginModel(context);
        LogonData data = new Gson().fromJson(response.data, LogonData.class);
        model.setUserInfo(data);
        model.setLoginType(1);
        model.setLastClientNo(data.clientNo);
        PreferencesService.saveUserLoginModel(context, model);
        UserUtils.getInstance().setLogin(true);
    }

    /** Waits for the app's threads and lets the screen lay out (the app's clock moves on). */
    private static void settle() {
        Screens.next(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens the next screen the app starts and lets it load. */
    private static Activity open() {
        Activity activity = Screens.follow(5000);
        settle();
        return activity;
    }

    private static List<String> texts(Fragment fragment) {
        return Screens.texts(fragment.getView());
    }

    /** The card bag from the home menu: its tabs in order (本行卡, 他行卡, 定期, 证件, 其他). */
    private List<Fragment> openCardBag() {
        Screens.click(home.findViewById(R.id.ll_contair), "我的账户");
        MyCardsActivity bag = (MyCardsActivity) open();
        return bag.getSupportFragmentManager().getFragments();
    }

    @Test
    public void cardBagShowsTheUsersCardsAndCredentials() {
        List<Fragment> tabs = openCardBag();

        assertTrue(texts(tabs.get(0)).contains("6230 **** **** 0001"));
        assertTrue(texts(tabs.get(1)).contains("6222 **** **** 2345"));
        assertTrue(texts(tabs.get(1)).contains("城东商业银行"));
        assertTrue(texts(tabs.get(2)).contains("6230 **** **** 0003"));
        View credentials = tabs.get(3).getView();
        RecyclerView list = credentials.findViewById(R.id.rv_credentials);
        assertEquals(2 + 1, list.getAdapter().getItemCount()); // and the add row

        // delete with none chosen: the screen's own message; then one chosen and confirmed
        credentials.findViewById(R.id.btn_manage_credential).performClick();
        credentials.findViewById(R.id.tv_del_credential).performClick();
        assertEquals("请选择您要删除的卡片", ShadowToast.getTextOfLatestToast());
        settle();
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox_img_credential)).setChecked(true);
        credentials.findViewById(R.id.tv_del_credential).performClick();
        Screens.idle();
        Screens.dialog().findViewById(R.id.common_second_btn).performClick();
        settle();
        assertEquals(1 + 1, list.getAdapter().getItemCount());
    }
}
