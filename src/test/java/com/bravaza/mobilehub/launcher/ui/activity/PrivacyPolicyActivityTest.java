package com.bravaza.mobilehub.launcher.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The first-run privacy screen: agreeing records the consent and goes on into the app; refusing
 * records nothing and starts nothing, and leaving from the refusal prompt closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PrivacyPolicyActivityTest {

    @Before
    public void noConsentYet() {
        // PreferencesService keeps the settings in a static field: start every test from a first run.
        PreferencesService.saveSetting(RuntimeEnvironment.getApplication(), new SettingModel());
    }

    @Test
    public void agreeRecordsConsentAndStartsTheApp() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // isFirstOpenApp is false before agreeing and true after, read here as the consent flag.
        assertFalse(PreferencesService.getSetting(activity).isFirstOpenApp());

        activity.findViewById(R.id.btn_agree).performClick();

        // Agreeing records the consent before the app goes on.
        assertTrue(PreferencesService.getSetting(activity).isFirstOpenApp());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWelcomeAdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingStartsNothingAndRecordsNoConsent() {
        PrivacyPolicyActivity activity = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();

        activity.findViewById(R.id.btn_exit).performClick();
        // The refusal prompt is shown through a posted step; idling lets it be added before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment prompt = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        assertTrue(prompt.getDialog().isShowing());
        // The refusal alone does not close the screen.
        assertFalse(activity.isFinishing());

        // The prompt's first button leaves the app.
        prompt.getDialog().findViewById(R.id.common_first_btn).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(PreferencesService.getSetting(activity).isFirstOpenApp());
        // Null: no screen was started after the refusal.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
