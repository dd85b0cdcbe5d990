package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.model.EntUserModel;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The enterprise settings screen, with the bundle's resources added at start: its 0x7a layout
 * inflates with the views the code casts, and the Bluetooth-key row opens the key-password screen
 * only for a logged-on user whose key code marks a Bluetooth key (eighth character 8 or 9).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class EnterpriseSetActivityTest {

    /**
     * The screen reads the stored setting and the login flag as it is created, so both are set
     * before the build. Each test stores its own key code in a fresh setting.
     */
    private EnterpriseSetActivity openAs(String usbKeyCode) {
        EntUserModel user = new EntUserModel();
        user.logonId = "op01";
        user.usbKeyCode = usbKeyCode;
        EnterpriseSettingModel setting = new EnterpriseSettingModel();
        setting.setEntUserInfo(user);
        PreferencesService.saveSetting(RuntimeEnvironment.getApplication(), setting);
        EnterpriseUserUtil.getInstance().setLogin(true);
        return Robolectric.buildActivity(EnterpriseSetActivity.class).setup().get();
    }

    @Test
    public void settingsScreenInflatesItsBundleLayout() {
        // Any key code serves here, since only the layout's views and their types are checked.
        EnterpriseSetActivity activity = openAs("12345678");
        assertEquals("设置", ((TextView) activity.findViewById(R.ViewIds.tv_title)).getText().toString());
        assertTrue(activity.findViewById(R.ViewIds.layout_modify_bluetooth_pwd) instanceof LinearLayout);
        assertTrue(activity.findViewById(R.ViewIds.switch_fingerLogin) instanceof ToggleButton);
        assertTrue(activity.findViewById(R.ViewIds.switch_msgPush) instanceof ToggleButton);
    }

    @Test
    public void bluetoothKeyUserOpensKeyPasswordScreen() {
        // The eighth character is 9, so this is a Bluetooth key and the row opens the key-password
        // screen.
        EnterpriseSetActivity activity = openAs("1234567900");
        activity.findViewById(R.ViewIds.layout_modify_bluetooth_pwd).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterpriseEditBlueToothActivity.class.getName(), next.getComponent().getClassName());
        // Built from the very intent, so the key screen gets whatever extras the settings screen
        // put in it.
        EnterpriseEditBlueToothActivity keyScreen = Robolectric.buildActivity(EnterpriseEditBlueToothActivity.class, next).setup().get();
        assertTrue(keyScreen.findViewById(R.ViewIds.et_new_ukeyPwd) instanceof EditText);
    }

    @Test
    public void otherKeyUserGetsNoKeyPasswordScreen() {
        // The eighth character is 1, not 8 or 9, so the click starts nothing.
        EnterpriseSetActivity activity = openAs("1234567100");
        activity.findViewById(R.ViewIds.layout_modify_bluetooth_pwd).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
