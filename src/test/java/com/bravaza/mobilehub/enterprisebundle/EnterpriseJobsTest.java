package com.bravaza.mobilehub.enterprisebundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.core.PageBridgeDriver;

import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseHomeActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.NewPDFActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.SetLoginPwdActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.VerifyCodeActivity;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.WebH5Activity;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.h5.CommonPluginBridgeTest.Answers;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.Screens;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.activity.MyNewsInfoActivity;
import com.bravaza.mobilehub.launcher.ui.activity.NewNoticeActivity;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.NoMoreClickUtils;

import cn.zalreria.iprotect.view.CEditTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import bankgateway.BankGateway;

/**
 * The enterprise jobs from the program's start: the login screen's 企业登录 with the company
 * number, the user and the password on the secure keyboard; on this new device the SMS code that
 * the gateway sends (read from its log, as the user reads the phone) confirms it; the enterprise
 * home then shows the user's card, reserved message, customer manager and the company's modules.
 * From there: 账户查询 and an account's detail, settings and the reserved message that stay changed,
 * a web login's approval. A first-login user sets a password after the SMS code; on an enterprise
 * H5 page the bundle's own EntCommonPlugin answers the page's calls (its flow from the gateway, the
 * bundle's PDF screen, its flow again, the secure keyboard for its password). The login's own calls
 * and 消息 answer the company's session: the company's messages and to-dos, one opened is read.
 * The home's 视频服务 calls the video teller as the company, and before any login as a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseJobsTest {

    private static int port;
    private HomeActivity home;
    private Activity login;
    /** What the gateway answered (its log: operation -> code message) since the home screen. */
    private final List<String> answered = new CopyOnWriteArrayList<>();
    /**
     * Copies each gateway log record into answered. The list is copy-on-write so the test can read
     * it while records arrive from other threads.
     */
    private final Handler gatewayLog = new Handler() {
        @Override
        public void publish(LogRecord record) {
            answered.add(String.valueOf(record.getMessage()));
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    /** The video server (AppConstants.LIVE_IP) is the gateway on this machine: the setting is read as the app starts, so each test's gateway takes the same port. */
    @BeforeClass
    public static void serverSetting() {
        port = Screens.serverSetting();
    }

    @Before
    public void setUp() {
        // The gateway is started before the program so that the program's start-up calls find it.
        BankGateway.start(port);
        home = Screens.startToHome();
        // Added only once home is shown, so answered holds just what the gateway answered since
        // then.
        Logger.getLogger("BankGateway").addHandler(gatewayLog);
    }

    @After
    public void tearDown() throws Exception {
        // Removed first: the logger is shared across tests, so a handler left on it would keep
        // filling an old list.
        Logger.getLogger("BankGateway").removeHandler(gatewayLog);
        Screens.stopProgram();
        // the next test's process starts with the screens' click guard unset (the app's clock starts again)
        Screens.reset(NoMoreClickUtils.class, "lastClickTime", 0L);
        // the skin, the enterprise settings and the company user that its own files hold (the app keeps them in statics, the user with the old files' context)
        Screens.reset(SkinManager.class, "skinManager", null);
        Screens.reset(PreferencesService.class, "settingModel", null);
        Screens.reset(EnterpriseUserUtil.class, "instance", null);
    }

    /** Login screen → 企业登录: company number, user, the privacy box, the password on the keyboard and DONE; the screen it opens. */
    private Activity enterpriseLogin(String companyNo, String user, String password) {
        login = Screens.openLogin(home);
        Screens.later();
        Screens.click(login.getWindow().getDecorView(), "企业登录");
        Screens.idle();
        Screens.print(login);
        ((EditText) login.findViewById(R.id.et_enterpriseNo)).setText(companyNo);
        ((EditText) login.findViewById(R.id.login_usr_et)).setText(user);
        // performClick toggles the box, so it is clicked only when unchecked; clicking a checked
        // box would clear it.
        CheckBox agree = login.findViewById(R.id.checkbox_agree);
        if (!agree.isChecked()) {
            agree.performClick();
        }
        // DONE at the end submits the login; no login button is clicked.
        Screens.typeOnKeyboard((CEditTextView) login.findViewById(R.id.login_psw_et), password, true);
        Screens.print(login);
        // On a new device the login leads to the SMS screen rather than the home.
        Activity verify = Screens.follow(10000);
        assertTrue(verify instanceof VerifyCodeActivity);
        // The toast means the gateway has sent the code, so smsCode can only be read after it.
        waitForToast("验证码已发送");
        Screens.print(verify);
        return verify;
    }

    /** ent01 of E20001 logs in on this new device and confirms it with the SMS code (a wrong code first); the enterprise home. */
    private Activity loginToEnterpriseHome() {
        Activity verify = enterpriseLogin("E20001", "ent01", "Ent12345");
        Screens.step("type a wrong SMS code, click 登录");
        EditText code = verify.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.et_verify_code);
        // Picks a code that surely differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        code.setText("000000".equals(Screens.smsCode("13800000003")) ? "111111" : "000000");
        verify.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.btn_login).performClick();
        waitForToast("短信验证码错误或已失效");
        Screens.step("type the SMS code, click 登录");
        code.setText(Screens.smsCode("13800000003"));
        Screens.later();
        verify.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.btn_login).performClick();
        waitUntilFinished(verify);
        // Robolectric does not carry an activity's result back to its caller, so the login screen
        // receives it by hand and then opens the home.
        shadowOf(login).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Activity enterpriseHome = Screens.follow(10000);
        Screens.next(1500);
        return enterpriseHome;
    }

    @Test
    public void enterpriseHomeAfterLoginOnANewDevice() {
        Activity enterpriseHome = loginToEnterpriseHome();

        assertTrue(enterpriseHome instanceof EnterpriseHomeActivity);
        List<String> texts = Screens.texts(enterpriseHome.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("示例贸易有限公司，欢迎您！"));
        assertTrue(texts.contains("预留信息：春风十里"));
        assertTrue(texts.contains("孙经理"));
        assertTrue(texts.containsAll(Arrays.asList("账户查询", "转账汇款", "设置")));
        assertTrue(texts.contains("退出登录"));
        // the login's own calls (its unread messages, the skin it switches to) answer the company's session
        assertTrue(Screens.waitFor(() -> answered.contains("updateLoginPersonSkin -> 200 设置成功")));
        assertTrue(answered.contains("queryMsg -> 200 成功"));
        // A 请先登录 toast would mean that one of these calls went out without the company's session.
        assertFalse(answered.toString(), "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 视频服务 and its dialog's 确定 (the device has allowed the camera, the microphone and the floating window): the call's coordinator, once the video server signed the caller in. */
    private static Activity callFromVideoService(Activity enterpriseHome) {
        // Granted before the click, because the call screen checks the camera, microphone and
        // phone state, and it also needs the floating window allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        Screens.later();
        Screens.click(enterpriseHome.getWindow().getDecorView(), "视频服务");
        Screens.idle();
        assertTrue(Screens.dialogTexts(enterpriseHome).toString(), Screens.dialogTexts(enterpriseHome).contains("确定"));
        Screens.click(Screens.dialogView(enterpriseHome), "确定");
        // Up to 30 s, because the call screen comes only once the video server has signed the
        // caller in.
        Activity live = Screens.follow(30000);
        assertTrue(live instanceof LiveActivity);
        // The isEnterPrise extra marks the call as the company's rather than a personal one.
        assertTrue(live.getIntent().getBooleanExtra("isEnterPrise", false));
        Activity callScreen = Screens.follow(30000);
        assertTrue(Screens.texts(callScreen.getWindow().getDecorView()).contains("正在呼叫坐席，请稍候…"));
        assertTrue(Screens.callQueued(callScreen));
        return live;
    }

    @Test
    public void videoServiceCallsAsTheCompany() {
        Activity enterpriseHome = loginToEnterpriseHome();
        // the home asks first whether to reconcile the account's statement: 取消
        assertTrue(Screens.waitFor(() -> Screens.dialogView(enterpriseHome) != null));
        Screens.click(Screens.dialogView(enterpriseHome), "取消");
        // The caller is the company number, not the user ent01.
        assertEquals("E20001", callFromVideoService(enterpriseHome).getIntent().getStringExtra("uid"));
    }

    /** Before any login: 换肤, the version page's changeVersion to the enterprise version, its home's 视频服务 as a guest (the device id). */
    @Test
    public void videoServiceCallsAsAGuestBeforeLogin() throws Exception {
        Screens.later();
        Screens.click(home.getWindow().getDecorView(), "换肤");
        Activity page = Screens.follow(5000);
        JSONObject version = new JSONObject();
        version.put("Type", "4");
        // Type "4" is the version that leads to EnterpriseHomeActivity, which is asserted next.
        new PageBridgeDriver(page, "10000006", "http://127.0.0.1/h5#/version-switch").call("changeVersion", version, "v1");
        Activity enterpriseHome = Screens.follow(10000);
        assertTrue(enterpriseHome instanceof EnterpriseHomeActivity);
        Screens.next(1500);
        // With no login the caller's id is the device id.
        assertEquals(BaseInfoUtils.getCustomDeviceId(home), callFromVideoService(enterpriseHome).getIntent().getStringExtra("uid"));
    }

    /** 消息: the company's unread count; 消息 and 待办 list its messages and to-dos; one opened is read and the counts fall. */
    @Test
    public void messagesAreTheCompanysAndOneOpenedIsRead() {
        Activity enterpriseHome = loginToEnterpriseHome();
        TextView unread = enterpriseHome.findViewById(com.bravaza.mobilehub.enterprisebundle.R.ViewIds.top_title_count);
        // Three unread at first; after one message is opened the home must show 2.
        assertTrue(Screens.waitFor(() -> "3".equals(unread.getText().toString())));
        Activity centre = open(enterpriseHome, "消息");
        assertTrue(centre instanceof NewNoticeActivity);
        View page = centre.findViewById(R.id.viewpager_notice);
        // The wait's result is not checked; the containsAll below fails if the lists never load.
        Screens.waitFor(() -> Screens.find(page, "王五提交的转账20000.00元待您审批。") != null);
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("动账通知", "贵公司尾号0001的账户12月12日转入50000.00元。",
                "待办事项", "王五提交的转账20000.00元待您审批。")));
        TextView tabCount = centre.findViewById(R.id.tab_notice).findViewById(R.id.top_title_count);
        // This tab's count is 1 before; once the message is read it must be hidden or read 0.
        assertEquals("1", tabCount.getText().toString());

        Activity list = open(page, "动账通知");
        Screens.waitFor(() -> Screens.find(list.getWindow().getDecorView(), "贵公司尾号0001的账户12月08日支出货款12000.00元。") != null);
        Activity opened = open(list.getWindow().getDecorView(), "贵公司尾号0001的账户12月12日转入50000.00元。");
        assertTrue(opened instanceof MyNewsInfoActivity);
        // read at the gateway: the tab's count goes, and the home's falls when the user is back
        assertTrue(Screens.waitFor(() -> !tabCount.isShown() || "0".equals(tabCount.getText().toString())));
        // The home reads its count again when it resumes, so a pause and resume makes it refresh.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(enterpriseHome);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(enterpriseHome);
        assertTrue(Screens.waitFor(() -> "2".equals(unread.getText().toString())));
    }

    @Test
    public void accountQueryListsTheCompanyAccountsAndOnesDetail() {
        Activity enterpriseHome = loginToEnterpriseHome();
        Activity accounts = open(enterpriseHome, "账户查询");
        List<String> texts = Screens.texts(accounts.getWindow().getDecorView());
        // Accounts are shown masked, with the balance formatted; the detail below shows the full
        // number.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9101 **** **** 0001", "¥860,000.00", "9101 **** **** 0002")));

        accounts.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.img_toCardInfo).performClick();
        Activity detail = Screens.follow(10000);
        Screens.next(1500);
        Screens.print(detail);
        texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("9101000000000030001", "0.35%", "支票", "孙经理", "858,000.00")));
    }

    @Test
    public void settingsAndTheReservedMessageStayChanged() {
        Activity enterpriseHome = loginToEnterpriseHome();
        Activity settings = open(enterpriseHome, "设置");
        ToggleButton fastQuery = settings.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.switch_fastQuery);
        // Starts off, so a stored change is visible as on.
        assertFalse(fastQuery.isChecked());
        Screens.step("click 快速查询's switch");
        fastQuery.performClick();
        Screens.next(1500);
        assertTrue(fastQuery.isChecked());

        Activity reserved = open(settings, "预留信息");
        Screens.step("type a new reserved message, click 保存");
        ((EditText) reserved.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.et_reserved_info)).setText("秋月无边");
        Screens.click(reserved.getWindow().getDecorView(), "保存");
        waitUntilFinished(reserved);
        assertEquals("设置预留信息成功", ShadowToast.getTextOfLatestToast());

        Screens.step("open 设置 and 预留信息 again");
        // New screens from copies of the Intents load the saved state instead of reusing the views
        // changed above.
        Activity settingsAgain = Screens.open(new Intent(settings.getIntent()));
        Screens.next(1500);
        assertTrue(((ToggleButton) settingsAgain.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.switch_fastQuery)).isChecked());
        Activity reservedAgain = Screens.open(new Intent(reserved.getIntent()));
        Screens.next(1500);
        assertTrue(Screens.texts(reservedAgain.getWindow().getDecorView()).contains("秋月无边"));
    }

    /** The scan page hands a company web login's code to the bundle (as QRScanFragment does with the gateway's companyLogin scene). */
    @Test
    public void webLoginIsApprovedOnce() {
        Activity enterpriseHome = loginToEnterpriseHome();
        EnterpriseService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(EnterpriseService.class.getName());
        service.checkScanLogin(enterpriseHome, "QYWYDL20001");
        Activity approval = Screens.follow(5000);
        Screens.print(approval);
        Screens.step("click the approval's login button");
        approval.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.login_btn).performClick();
        assertEquals(EnterpriseHomeActivity.class.getName(), Screens.next(10000).getComponent().getClassName());

        Screens.step("click it again");
        // A second click on the same approval must start nothing within 3 s: an approval works
        // once.
        approval.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.login_btn).performClick();
        assertNull(Screens.next(3000));
    }

    @Test
    public void firstLoginSetsAPasswordAfterTheSmsCode() {
        Activity verify = enterpriseLogin("E20001", "ent02", "Ent00000");
        Screens.step("type the SMS code, click 登录");
        ((EditText) verify.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.et_verify_code)).setText(Screens.smsCode("13800000004"));
        verify.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.btn_login).performClick();
        Activity setPassword = Screens.follow(10000);
        assertTrue(setPassword instanceof SetLoginPwdActivity);
        Screens.print(setPassword);

        // A 7-character password is refused; the rule is at least 8.
        Screens.step("a 7-character password twice, click 确定");
        CEditTextView password = setPassword.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.et_loginPwd);
        CEditTextView confirm = setPassword.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.et_confirm_loginPwd);
        Screens.typeOnKeyboard(password, "Ent4567", true);
        Screens.typeOnKeyboard(confirm, "Ent4567", true);
        Screens.click(setPassword.getWindow().getDecorView(), "确定");
        assertEquals("密码不能小于8位", ShadowToast.getTextOfLatestToast());

        Screens.step("clear, an 8-character password twice, click 确定");
        // Cleared first so that the new password is not typed after the old one.
        password.clear();
        confirm.clear();
        Screens.typeOnKeyboard(password, "Ent45678", true);
        Screens.typeOnKeyboard(confirm, "Ent45678", true);
        Screens.later();
        Screens.click(setPassword.getWindow().getDecorView(), "确定");
        waitUntilFinished(setPassword);
        // Each result is passed on by hand: the password screen's goes to the SMS screen, which
        // then finishes, and the SMS screen's goes to the login screen.
        shadowOf(verify).receiveResult(setPassword.getIntent(), shadowOf(setPassword).getResultCode(), shadowOf(setPassword).getResultIntent());
        assertTrue(verify.isFinishing());
        shadowOf(login).receiveResult(verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        Activity enterpriseHome = Screens.follow(10000);

        assertTrue(enterpriseHome instanceof EnterpriseHomeActivity);
        assertTrue(Screens.texts(enterpriseHome.getWindow().getDecorView()).contains("示例贸易有限公司，欢迎您！"));
    }

    @Test
    public void enterprisePageGetsItsFlowFromEntCommonPlugin() {
        Activity enterpriseHome = loginToEnterpriseHome();
        Activity page = open(enterpriseHome, "转账汇款");
        assertTrue(page instanceof WebH5Activity);

        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        H5Page h5Page = h5Service.getTopH5Page();
        JSONObject param = new JSONObject();
        param.put("themeId", "ENTTRANSFER");
        // The answer holds the theme's flow and the logged-in user.
        JSONObject flow = call(h5Page, "companyPageData", param);
        assertEquals("填写转账信息", flow.getJSONObject("flow").getString("pageName"));
        assertEquals("ent01", flow.getJSONObject("user").getString("logonId"));
        // the page's refreshTheme: the company's flow again; a theme the company has not is refused
        JSONObject refreshed = call(h5Page, "refreshTheme", param);
        assertEquals("200", refreshed.getString("code"));
        assertEquals("填写转账信息", refreshed.getJSONObject("msg").getJSONObject("flow").getString("pageName"));
        param.put("themeId", "ENTNOSUCH");
        // A theme the company does not have is answered with code 15001.
        assertEquals("15001", call(h5Page, "refreshTheme", param).getString("code"));

        // the bundle's own PDF screen (the launcher's CommonPlugin would take the page for its own screen)
        param = new JSONObject();
        param.put("title", "协议");
        param.put("url", "file:///android_asset/agreement.pdf");
        call(h5Page, "openNewPDF", param);
        // The PDF must open in the bundle's NewPDFActivity.
        assertTrue(Screens.next(5000).getComponent().getClassName().equals(NewPDFActivity.class.getName()));
    }

    /**
     * 转账汇款's page asks for the password (keyBoard): the secure keyboard opens and the password
     * typed on it reaches the page; closed with 返回 it sends the page back only when the page asked.
     */
    @Test
    public void enterprisePageKeyboardHandsThePasswordToThePage() {
        Activity page = open(loginToEnterpriseHome(), "转账汇款");
        H5Page h5Page = ((H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName())).getTopH5Page();
        CEditTextView field = page.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.pay_psw_et);
        View panel = page.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.pay_psw_ll);
        JSONObject param = new JSONObject();
        param.put("style", "0");
        param.put("showType", "0");
        param.put("randomCode", "R1");
        // "1" means that closing the keyboard sends nothing back to the page.
        param.put("closeBoardAndNoback", "1");
        assertEquals("200", call(h5Page, "keyBoard", param).getString("result"));
        assertTrue(field.keyBoardSet.isShowing());
        assertTrue(panel.isShown());
        // The password reaches the page without DONE; the panel then closes.
        Screens.typeOnKeyboard(field, "135790", false);
        Screens.later();
        JSONObject sent = lastSentToPage(h5Page);
        assertEquals("getPassword", sent.getString("func"));
        assertEquals("135790", sent.getJSONObject("param").getJSONObject("data").getString("password"));
        assertFalse(panel.isShown());

        Screens.step("the page asks again without going back (closeBoardAndNoback 1), click 返回");
        call(h5Page, "keyBoard", param);
        page.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.btn_back).performClick();
        Screens.later();
        assertFalse(field.keyBoardSet.isShowing());
        // With "1", closing leaves getPassword as the last message, so nothing new was sent.
        assertEquals("getPassword", lastSentToPage(h5Page).getString("func"));
        Screens.step("again, going back on closing (closeBoardAndNoback 0), click 返回");
        param.put("closeBoardAndNoback", "0");
        call(h5Page, "keyBoard", param);
        page.findViewById(com.bravaza.mobilehub.enterprisebundle.R.id.btn_back).performClick();
        // With "0", closing sends "back" to the page.
        assertEquals("back", lastSentToPage(h5Page).getString("func"));
    }

    /** The last message that the container sent to the page's script: {func, param}. */
    private static JSONObject lastSentToPage(H5Page page) {
        String script = shadowOf((WebView) page.getWebView().getView()).getLastEvaluatedJavascript();
        // The text between "_invokeJS(", which is 10 characters long, and the last ')' is a JSON
        // string literal. It is parsed to a String first and then to the {func, param} object.
        return JSON.parseObject(JSON.parseObject(script.substring(script.indexOf("_invokeJS(") + 10, script.lastIndexOf(')')), String.class));
    }

    /** The page's JSAPI call through its bridge; the one answer it gets. */
    private static JSONObject call(H5Page page, String action, JSONObject param) {
        Answers answers = new Answers();
        // Answers collects every reply that the bridge gives to this one call.
        page.getBridge().sendToNative(new H5Event.Builder().action(action).param(param).target(page).type("call").build(), answers);
        Screens.waitFor(() -> !answers.results.isEmpty());
        // Exactly one reply: a second one would mean the call was answered twice.
        assertEquals(1, answers.results.size());
        return answers.results.get(0);
    }

    /** Clicks the text on the screen; the screen it opens, once its data came. */
    private static Activity open(Activity screen, String text) {
        return open(screen.getWindow().getDecorView(), text);
    }

    private static Activity open(View screen, String text) {
        Screens.later();
        Screens.click(screen, text);
        Activity opened = Screens.follow(10000);
        Screens.next(1500);
        Screens.print(opened);
        return opened;
    }

    /** Runs the main thread until the condition holds (the app's RPCs answer on their own threads), at most 30 s. */
    private static void waitForToast(String text) {
        // waitFor does not fail on timeout, so the assert reports the expected toast.
        Screens.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitUntilFinished(Activity activity) {
        // Does not assert; the step after it fails if the screen never finishes.
        Screens.waitFor(activity::isFinishing);
    }
}
