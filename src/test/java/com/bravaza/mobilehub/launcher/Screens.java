package com.bravaza.mobilehub.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.mpaas.privacypermission.PermissionGate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    /** The device's own settings that Robolectric lacks (a device always has an ANDROID_ID). */
    public static void deviceSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c8a91d03e47b6");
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
        Activity splash = follow(10000);
        print(splash);
        step("wait 2 s");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity ad = follow(10000);
        print(ad);
        View skip = ad.findViewById(R.id.close_ad);
        if (!ad.isFinishing() && skip.isShown()) {
            step("click the ad's close button");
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

    /** The end of the test's process: the gateway stopped; the next test's application creates its own privacy gate. */
    public static void endProcess() throws Exception {
        BankGateway.stop();
        System.clearProperty("mobilegw.url");
        Field gate = PermissionGate.class.getDeclaredField("sInstance");
        gate.setAccessible(true);
        gate.set(null, null);
    }

    /** The home screen from a start where the guide was seen on an earlier run (consent and the privacy page agreed by click). */
    public static HomeActivity homeWithGuideSeen() {
        deviceSettings();
        Application app = RuntimeEnvironment.getApplication();
        SettingModel setting = PreferencesService.getSetting(app);
        setting.setFirstWelcomeOpenApp(true);
        setting.setFirstOpenApp(false);
        PreferencesService.saveSetting(app, setting);
        launch();
        agreeInDialog();
        HomeActivity home = (HomeActivity) agreeToHome(follow(10000));
        next(2000);
        return home;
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
}
