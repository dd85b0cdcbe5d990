package com.bravaza.mobilehub.enterprisebundle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.enterprisebundle.api.EnterPriseInterface;
import com.bravaza.mobilehub.enterprisebundle.api.EnterpriseService;
import com.bravaza.mobilehub.enterprisebundle.ui.activity.EnterpriseHomeActivity;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.launcher.model.HomeModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * startEnterprise as the launcher calls it from its screens: "0" opens the enterprise home at once, "1" without an
 * enterprise login asks the host to log in and opens nothing, and keeps the stored session values.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class EnterpriseImplTest {
    /**
     * JUnit builds a new test instance per method, so each test counts its own onLogin calls from
     * 0.
     */
    private int loginRequests;

    /**
     * The service comes from the framework context and is the same object in every test. Each call
     * sets a new interface, so login requests land in this test's counter.
     */
    private EnterpriseService service() {
        EnterpriseService service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(EnterpriseService.class.getName());
        service.setInterface(new EnterPriseInterface() {
            public void gotoMsg(Activity activity) { }
            public void exitApp() { }
            public void onLogin() { loginRequests++; }
            public void changeSkin(Activity activity) { }
            public void navigationProcessing(Activity activity, HomeModel.ModuleBean moduleBean) { }
            public void onCallVideo(Activity activity) { }
        });
        return service;
    }

    @Test
    public void noLoginNeededOpensHomeAndStoresSession() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EnterpriseService service = service();
        service.startEnterprise(app, "C100", "T100", "0");

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterpriseHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C100", service.getEnterpriseSettingModel(app).getClientSeqNo());
        assertEquals("T100", service.getEnterpriseSettingModel(app).getToken());
        assertEquals(0, loginRequests);
    }

    @Test
    public void loginNeededWithoutLoginAsksHostAndKeepsSession() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        EnterpriseService service = service();
        service.startEnterprise(app, "C200", "T200", "0");
        // Takes the home intent of the "0" start off the queue, so the assertNull below sees only
        // what the "1" start does.
        shadowOf(app).getNextStartedActivity();
        // Without an enterprise login, the "1" start must ask the host.
        EnterpriseUserUtil.getInstance().setLogin(false);

        service.startEnterprise(app, "C300", "T300", "1");

        assertEquals(1, loginRequests);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refused start leaves the session stored by the "0" start: C200/T200, not C300/T300.
        assertEquals("C200", service.getEnterpriseSettingModel(app).getClientSeqNo());
        assertEquals("T200", service.getEnterpriseSettingModel(app).getToken());
    }
}
