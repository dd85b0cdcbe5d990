package com.bravaza.mobilehub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.pushsdk.push.PushManager;
import com.alipay.pushsdk.push.listener2.NotificationPacketListener;
import com.alipay.pushsdk.push.packet.Packet;
import com.alipay.pushsdk.push.packet.RequestPacket;
import com.altevan.FHResource;
import com.altevan.adviser.impl.bean.AdviserSession;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.utils.ISharedPreferences;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.UserUtils;
import com.lorvatix.mobile.sipedit.editor.SipEditText;
import com.lorvatix.mobile.sipkeyboard.model.IndexedKey;
import com.lorvatix.mobile.sipkeyboard.model.Key;
import com.lorvatix.mobile.sipkeyboard.model.KeyType;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardLayout;
import com.lorvatix.mobile.sipkeyboard.view.KeyboardView;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.privacypermission.PermissionGate;

import cn.zalreria.iprotect.view.CEditTextView;
import cn.zalreria.iprotect.view.CKeyBoardSet;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankgateway.BankGateway;

/**
 * What the start harness does as Android and the user would: launches the manifest's launcher
 * activity, opens each activity the app starts, clicks, waits for the app's threads, and prints
 * what each screen shows (its class and the texts of its visible TextViews).
 */
public final class Screens {

    /** Whether screens and steps are printed (the start command); tests keep quiet. */
    public static boolean printing;

    private Screens() {
    }

    /** The device id that the app keeps (BaseInfoUtils.getCustomDeviceId): the test users' phone in the gateway's data. */
    public static final String DEVICE_ID = "7d3f0a6c92b54e18a4c1e5b8f2d90c36";

    /**
     * The device's own settings that Robolectric lacks (a device always has an ANDROID_ID), and the
     * app's device id of the phone the test users last logged in with (another device's login
     * goes through an SMS code).
     */
    public static void deviceSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8a91d03e47b6");
        app.getSharedPreferences("i_shared_preferences", 0).edit().putString("DEV_ID", DEVICE_ID).commit();
    }

    /** Builds the activity of the manifest's MAIN/LAUNCHER entry, as the home screen launcher does. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main thread now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts within the time (RPCs and init run on other threads), or null. */
    public static Intent next(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null || System.currentTimeMillis() > end) {
                return intent;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /** Opens the next activity the app starts; fails if none comes. */
    public static Activity follow(long millis) {
        Intent intent = next(millis);
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return open(intent);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Texts of the visible TextViews under the view, in tree order (a web view: the page it loaded). */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            texts.add("[web page " + ((WebView) view).getUrl() + "]");
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static void print(Activity activity) {
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    public static void print(Dialog dialog) {
        print("  dialog " + dialog.getClass().getName(), dialog.getWindow().getDecorView());
    }

    public static void print(Fragment fragment) {
        print("  tab " + fragment.getClass().getName(), fragment.getView());
    }

    public static void print(String title, View view) {
        if (!printing) {
            return;
        }
        List<String> texts = texts(view);
        System.out.println("== " + title);
        System.out.println("   " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
    }

    public static void step(String what) {
        if (printing) {
            System.out.println("-> " + what);
        }
    }

    /** The consent dialog the launcher activity shows: its 同意 is clicked. */
    public static void agreeInDialog() {
        Dialog consent = dialog();
        print(consent);
        step("click 同意 (agree to the privacy terms)");
        consent.findViewById(R.id.btn_agree).performClick();
    }

    /** The welcome guide: swipe to its last page and click the enter button there. */
    public static void enterFromGuide(Activity guide) {
        ViewPager pager = guide.findViewById(R.id.viewPager);
        step("swipe to the last guide page, click its enter button");
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        idle();
        for (Fragment page : visibleFragments((FragmentActivity) guide)) {
            View enter = page.getView().findViewById(R.id.ivInApp);
            if (enter.isShown()) {
                enter.performClick();
            }
        }
    }

    /** From the privacy page (PrivacyPolicyActivity): click 同意, wait out the splash, skip the ad; the home screen. */
    public static Activity agreeToHome(Activity privacyPage) {
        step("click 同意");
        privacyPage.findViewById(R.id.btn_agree).performClick();
        return splashToHome();
    }

    /** The splash (wait out its 2 s), the ad (its close button clicked after its count down, when it is shown); the home screen. */
    public static Activity splashToHome() {
        Activity splash = follow(10000);
        print(splash);
        step("wait 2 s");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity ad = follow(10000);
        print(ad);
        View skip = ad.findViewById(R.id.close_ad);
        if (!ad.isFinishing() && skip.isShown()) {
            step("wait 3 s (the ad's count down), click its close button");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            skip.performClick();
        }
        return follow(10000);
    }

    /** The whole first run with a user's clicks, from the launcher activity to the home screen. */
    public static Activity firstRunToHome() {
        deviceSettings();
        print(launch());
        agreeInDialog();
        Activity guide = follow(10000);
        print(guide);
        enterFromGuide(guide);
        Activity privacyPage = follow(10000);
        print(privacyPage);
        return agreeToHome(privacyPage);
    }

    /** From the home screen's 我的中心 tab, the item with the word: the screen it opens. */
    public static Activity openFromMine(HomeActivity home, String item) {
        later();
        click(home.findViewById(R.id.bottom_home), "我的中心");
        idle();
        click(visibleFragments(home).get(0).getView(), item);
        return follow(5000);
    }

    /** The visible fragments of the activity's support fragment manager. */
    public static List<Fragment> visibleFragments(FragmentActivity activity) {
        List<Fragment> visible = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                visible.add(fragment);
            }
        }
        return visible;
    }

    /** Starts the gateway stand-in on a free port and points the app's RPC at it. */
    public static void startGateway() {
        System.setProperty("mobilegw.url", "http://127.0.0.1:" + BankGateway.start(0) + BankGateway.PATH);
    }

    /**
     * The end of the test's process: the gateway stopped; the next test's application creates its
     * own privacy gate, its own store of the app's values (ISharedPreferences: the device id), its
     * own event bus (the screens of this test, never destroyed, stay registered to the old one), its
     * own login state (UserUtils: the bank and circle logins of a process) and its own file provider
     * paths (FileProvider's, under this test's own directories).
     */
    public static void stopProgram() throws Exception {
        BankGateway.stop();
        System.clearProperty("mobilegw.url");
        reset(PermissionGate.class, "sInstance", null);
        reset(ISharedPreferences.class, "instance", null);
        reset(EventBus.class, "defaultInstance", null);
        reset(UserUtils.class, "instance", null);
        // a new process has no video call: the video SDK's session and its last call event end with this one
        AdviserSession.getInstance().setSessionActive(false);
        AdviserSession.getInstance().extraParam = null;
        Field providerPaths = FileProvider.class.getDeclaredField("sCache");
        providerPaths.setAccessible(true);
        ((Map<?, ?>) providerPaths.get(null)).clear();
    }

    /** Sets a static field that the app keeps for its process, as a new process starts with it. */
    public static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The app's servers (AppConstants: pictures, uploads, the video server) are the gateway on this
     * machine at a port of the test class: the setting is read as the app starts, so each test's
     * gateway starts again on the port returned.
     */
    public static int serverSetting() {
        int port = BankGateway.start(0);
        System.setProperty("mobilehub.server", "http://127.0.0.1:" + port);
        return port;
    }

    /**
     * A start by a user who saw the guide on an earlier run: the gateway on a free port, consent
     * and the privacy page agreed by click, the splash; returns the home screen. A test's @After
     * calls stopProgram().
     */
    public static HomeActivity startToHome() {
        HomeActivity home = startToHomeScreen();
        next(2000);
        return home;
    }

    /** As startToHome, but what the home screen starts at once (an update dialog) is left to the test to follow. */
    public static HomeActivity startToHomeScreen() {
        startGateway();
        deviceSettings();
        Application app = RuntimeEnvironment.getApplication();
        SettingModel setting = PreferencesService.getSetting(app);
        setting.setFirstWelcomeOpenApp(true);
        setting.setFirstOpenApp(false);
        PreferencesService.saveSetting(app, setting);
        launch();
        agreeInDialog();
        return (HomeActivity) agreeToHome(follow(10000));
    }

    /** Clicks the visible text's view, or the nearest ancestor that takes clicks. */
    public static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The visible TextView under the view that shows the text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits out the screens' guards against a second click: 500 ms on the app's clock (the
     * activities) and 1 s of wall time (NoMoreClickListener, NoMoreClickUtils).
     */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pause(1000);
    }

    /** A finger's tap (down, up) at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    /** The secure keyboard stand-in's keys (stubs/native/iProtectTZB_YZ.c): rows of a plain grid; \1 DEL, \2 SHIFT, \3 DONE. */
    private static final List<String> QWERTY = Arrays.asList("1234567890", "qwertyuiop", "asdfghjkl\1", "\2zxcvbnm.\3");
    private static final List<String> NUMBERS = Arrays.asList("123", "456", "789", "\1" + "0\3");

    /**
     * Taps the secure keyboard field (it opens its keyboard) and then the keys of the text on the
     * keyboard's plain grid (SHIFT before a letter of the other case; the keyboard starts in
     * lower case), then DONE when done is true (the field's finish callback runs, as the user's
     * 完成 does). Letters, digits and '.' only.
     */
    public static void typeOnKeyboard(CEditTextView field, String text, boolean done) {
        tap(field, field.getWidth() / 2f, field.getHeight() / 2f);
        CKeyBoardSet keyboard = field.keyBoardSet;
        if (!keyboard.isShowing()) {
            throw new AssertionError("the secure keyboard did not open");
        }
        List<String> rows = field.attrSet.softkbdType >= 1 && field.attrSet.softkbdType <= 3 ? NUMBERS : QWERTY;
        boolean upper = false;
        for (char c : (text + (done ? "\3" : "")).toCharArray()) {
            if (Character.isLetter(c) && Character.isUpperCase(c) != upper) {
                tapKey(keyboard, rows, '\2');
                upper = !upper;
            }
            tapKey(keyboard, rows, Character.toLowerCase(c));
        }
    }

    private static void tapKey(CKeyBoardSet keyboard, List<String> rows, char key) {
        for (int row = 0; row < rows.size(); row++) {
            int col = rows.get(row).indexOf(key);
            if (col >= 0) {
                int columns = rows.get(row).length();
                tap(keyboard.keyBoardView, (col + 0.5f) * keyboard.keyboardWidth / columns,
                        (row + 0.5f) * keyboard.keyboardHeight / rows.size());
                return;
            }
        }
        throw new AssertionError("no key " + key + " on the secure keyboard");
    }

    /**
     * Opens the certificate keyboard of the field (com.lorvatix.mobile.sipedit) and taps the keys of
     * the text, switching its key pages (SWITCH) until the key shows; the keyboard's window.
     */
    public static View typeOnSipKeyboard(SipEditText field, String text) {
        field.showSecurityKeyboard();
        idle();
        KeyboardView keyboard = null;
        View window = null;
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(field.getContext().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            KeyboardView found = keyboardIn(root);
            if (found != null) {
                keyboard = found;
                window = root;
            }
        }
        if (keyboard == null) {
            throw new AssertionError("the certificate keyboard did not open");
        }
        for (char c : text.toCharArray()) {
            Key key = null;
            for (int page = 0; key == null && page < 6; page++) {
                KeyboardLayout layout = keyboard.getCurrentModel();
                List<Key> switches = new ArrayList<>();
                for (Key k : layout.getKeySet()) {
                    if (k.getType() == KeyType.SWITCH) {
                        switches.add(k);
                    }
                }
                for (IndexedKey k : layout.getIndexedKeys()) {
                    if (String.valueOf(c).equals(layout.getKeyLabel(k))) {
                        key = k;
                    }
                }
                if (key == null && !switches.isEmpty()) {
                    tapKey(keyboard, switches.get(page % switches.size()));
                }
            }
            if (key == null) {
                throw new AssertionError("no key " + c + " on the certificate keyboard");
            }
            tapKey(keyboard, key);
        }
        return window;
    }

    private static void tapKey(KeyboardView keyboard, Key key) {
        tap(keyboard, (float) (key.getLeft() + key.getWidth() / 2), (float) (key.getTop() + key.getHeight() / 2));
        // a release within 16 ms of the press is delivered 16 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static KeyboardView keyboardIn(View view) {
        if (view instanceof KeyboardView && view.isShown()) {
            return (KeyboardView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            KeyboardView found = keyboardIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the home screen (its 首页 tab): 我的账户, which needs a login, opens the login screen. */
    public static Activity openLogin(Activity home) {
        later();
        step("click 我的账户");
        click(home.findViewById(R.id.ll_contair), "我的账户");
        Activity login = follow(5000);
        print(login);
        return login;
    }

    /**
     * Logs in through the login screen (MergeLoginActivity) as a user does, from the home screen
     * that the start reached (Screens.startToHome or firstRunToHome): home → 我的账户 → the
     * login screen; the name is typed, the privacy box ticked, the password tapped on the secure
     * keyboard and its DONE key, whose finish callback logs in (MergeLoginActivity's); then waits
     * until the login screen closes (logged in: back on the home screen,
     * UserUtils.getInstance().isLogon()), starts another screen (the SMS code of a new device,
     * VerifyCodeActivity: Screens.follow opens it), or shows a dialog (a refused login:
     * Screens.dialogTexts reads it). Returns the login screen. The gateway must run
     * (Screens.startGateway()), and Screens.deviceSettings() makes this device the test users'
     * own. Example:
     * <pre>
     *     Screens.login(home, "zhangsan", "Test1234");
     *     Screens.click(home.findViewById(R.id.ll_contair), "我的账户");   // now opens the card bag
     * </pre>
     */
    public static Activity login(Activity home, String name, String password) {
        return loginOn(openLogin(home), name, password);
    }

    /** Screens.login's steps on the login screen that is open (one that a job opened after it ended). */
    public static Activity loginOn(Activity login, String name, String password) {
        step("type " + name + ", tick the privacy box, tap the password on the keyboard and its DONE");
        ((EditText) login.findViewById(R.id.login_usr_et)).setText(name);
        CheckBox agree = login.findViewById(R.id.checkbox_agree);
        if (!agree.isChecked()) {
            agree.performClick();
        }
        typeOnKeyboard((CEditTextView) login.findViewById(R.id.login_psw_et), password, true);
        long end = System.currentTimeMillis() + 10000;
        while (!login.isFinishing() && dialogTexts(login).isEmpty() && System.currentTimeMillis() < end
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            pause(50);
        }
        if (login.isFinishing()) {
            // the home screen reloads its blocks after a login (the app's RPCs)
            pause(1500);
        }
        print(login);
        return login;
    }

    /**
     * A user's first login (lisi's in the gateway's data): the login screen's dialog asks for a new
     * password, 修改密码 opens its screen, the new one is typed twice on the keyboard and confirmed,
     * and the user logs in with it. Returns the second login screen.
     */
    public static Activity firstLogin(Activity home, String name, String password, String newPassword) {
        Activity first = login(home, name, password);
        click(dialogView(first), "修改密码");
        Activity modify = follow(5000);
        typeOnKeyboard(modify.findViewById(R.id.et_new_loginPwd), newPassword, true);
        typeOnKeyboard(modify.findViewById(R.id.et_confirm_loginPwd), newPassword, true);
        later();
        click(modify.getWindow().getDecorView(), "确定");
        if (!waitFor(modify::isFinishing)) {
            throw new AssertionError("the new password was not taken");
        }
        first.finish();
        return login(home, name, newPassword);
    }

    /** The view of the dialog fragment (CommonDialogFragment's messages) that the screen shows, or null. */
    public static View dialogView(Activity activity) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            Dialog dialog = fragment instanceof android.app.DialogFragment && fragment.isAdded()
                    ? ((android.app.DialogFragment) fragment).getDialog() : null;
            if (dialog != null) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** The texts of the dialog fragment that the screen shows, or none. */
    public static List<String> dialogTexts(Activity activity) {
        return texts(dialogView(activity));
    }

    /** A screen that was started for a result has finished: its caller gets the result, as Android hands it on. */
    public static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The push: the packet to the program's push connection, the app's receiver service run; the screen it opens. */
    public static Intent push(String title, String content, JSONObject params) throws Exception {
        JSONObject message = new JSONObject();
        message.put("action", "0");
        message.put("title", title);
        message.put("content", content);
        message.put("createDate", "1797071400000");
        message.put("params", params);
        org.json.JSONObject body = new org.json.JSONObject();
        body.put("k", UUID.randomUUID().toString());
        body.put("bData", message.toJSONString());
        Packet packet = new RequestPacket();
        packet.setId(4);
        packet.setData(body.toString());
        Field connection = MPPush.class.getDeclaredField("pushManager");
        connection.setAccessible(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        new NotificationPacketListener((PushManager) connection.get(null)).processPacket2(packet);
        idle();
        Robolectric.buildService(RecvMsgIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return next(5000);
    }

    /** The call screen's call is queued at the video server (the SDK's call state, which a new process or the caller cleared before the call), and the screen shows no error box. */
    public static boolean callQueued(Activity callScreen) {
        return waitFor(() -> "CALL_EVENT_QUEUE".equals(AdviserSession.getInstance().extraParam))
                && !callScreen.findViewById(FHResource.getInstance().getId(callScreen, "id", "fh_rl_hint")).isShown();
    }

    /** The SMS codes that the gateway sent, by mobile number (its log: no phone receives them). */
    private static final Map<String, String> SMS_CODES = new HashMap<>();

    /** The gateway's logger, held here: the log manager keeps a logger only weakly, and a new one would lack the handler. */
    private static final Logger GATEWAY_LOG = Logger.getLogger("BankGateway");

    static {
        GATEWAY_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Matcher sent = Pattern.compile("SMS code for (\\d+) \\(.*\\): (\\d+)").matcher(String.valueOf(record.getMessage()));
                if (sent.find()) {
                    synchronized (SMS_CODES) {
                        SMS_CODES.put(sent.group(1), sent.group(2));
                    }
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** The last SMS code that the gateway sent to the mobile number, or null. */
    public static String smsCode(String mobile) {
        synchronized (SMS_CODES) {
            return SMS_CODES.get(mobile);
        }
    }

    /** Runs the app's threads and main looper until the condition holds, 30 s at the most; whether it holds. */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            pause(50);
        }
        return condition.getAsBoolean();
    }

    private static void pause(long millis) {
        idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }
}
