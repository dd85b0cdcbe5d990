package com.bravaza.mobilehub.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PrivacyPolicyActivity;
import com.bravaza.mobilehub.launcher.ui.activity.WelcomeGuideActivity;
import com.bravaza.mobilehub.launcher.ui.custom.BottomView;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start's branches from the manifest's launcher activity: the first run (consent dialog, then
 * the welcome guide), a refused privacy page (the app goes no further), and consent given on the
 * privacy page (splash, ad, home screen), and a later start from a link.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void setUp() {
        Screens.startGateway();
        Screens.deviceSettings();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopProgram();
    }

    /** What earlier runs left in the app's settings: whether the guide and the privacy page were passed. */
    private static void earlierRuns(boolean guideSeen) {
        Context context = RuntimeEnvironment.getApplication();
        SettingModel setting = PreferencesService.getSetting(context);
        setting.setFirstWelcomeOpenApp(guideSeen);
        setting.setFirstOpenApp(false);
        PreferencesService.saveSetting(context, setting);
    }

    @Test
    public void firstRunWaitsForConsentThenShowsTheWelcomeGuide() {
        earlierRuns(false);
        Screens.launch();
        Dialog consent = Screens.dialog();
        assertTrue(consent instanceof PrivacyPolicyDialog);
        assertTrue(consent.isShowing());
        assertNull(Screens.next(1000));

        Screens.agreeInDialog();

        assertTrue(Screens.follow(10000) instanceof WelcomeGuideActivity);
        assertTrue(PrivacyUtil.isUserAgreed(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refusedPrivacyPageGoesNoFurther() {
        earlierRuns(true);
        Screens.launch();
        Screens.agreeInDialog();
        Activity privacyPage = Screens.follow(10000);
        assertTrue(privacyPage instanceof PrivacyPolicyActivity);

        privacyPage.findViewById(R.id.btn_exit).performClick();
        Screens.idle();
        Dialog prompt = Screens.dialog();
        assertEquals("退出APP", ((TextView) prompt.findViewById(R.id.common_first_btn)).getText().toString());
        prompt.findViewById(R.id.common_first_btn).performClick();

        assertTrue(privacyPage.isFinishing());
        assertNull(Screens.next(1000));
        assertFalse(PreferencesService.getSetting(privacyPage).isFirstOpenApp());
    }

    @Test
    public void consentGivenGoesThroughTheAdToHome() {
        earlierRuns(true);
        Screens.launch();
        Screens.agreeInDialog();
        Activity privacyPage = Screens.follow(10000);
        assertTrue(privacyPage instanceof PrivacyPolicyActivity);

        Activity home = Screens.agreeToHome(privacyPage);

        assertTrue(home instanceof HomeActivity);
        assertTrue(PreferencesService.getSetting(home).isFirstOpenApp());
        assertEquals(4, ((BottomView) home.findViewById(R.id.bottom_home)).getChildCount());
    }

    @Test
    public void linkWithMalformedPageStillReachesHome() {
        earlierRuns(true);
        Screens.launch();
        Screens.agreeInDialog();
        Screens.agreeToHome(Screens.follow(10000)).finish();

        // started again from a link whose "page" is not a module's JSON, as the manifest's VIEW filter takes it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cunzhenbank://open?page=%7Btitle"));
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo;
        Screens.open(link.setClassName(target.packageName, target.name));

        assertTrue(Screens.follow(10000) instanceof HomeActivity);
    }
}
