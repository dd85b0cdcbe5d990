package com.mpaas.privacypermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.MockLauncherApplicationAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The app's start goes through the privacy gate: LauncherApplication creates the first commit's
 * MockLauncherApplicationAgent, whose preInit waits in PermissionGate until the user agrees; the
 * init stays blocked and the agreed-callbacks stay silent until the consent is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class PermissionGateTest {

    @Test
    public void initWaitsForConsentThenCallbacksRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Because of the LauncherApplication config, the app start created the mock agent.
        assertTrue(LauncherApplicationAgent.getInstance() instanceof MockLauncherApplicationAgent);
        PermissionGate gate = PermissionGate.getInstance();
        assertNotNull(gate);

        final CountDownLatch agreed = new CountDownLatch(1);
        // The callback is registered before consent, so its silence before consent can be checked.
        gate.registerPrivacyCallback(new PrivacyCallback() {
            @Override
            public void onTermsOfUseAgreed() {
                agreed.countDown();
            }
        });

        // preInit has reached the gate on the init thread and stays there without consent
        assertTrue(gate.getPreInitCountDownLatch().await(5, TimeUnit.SECONDS));
        // The gate holds the same context the agent created.
        assertSame(LauncherApplicationAgent.getInstance().getMicroApplicationContext(),
                gate.getMicroApplicationContext());
        // No agreed-callback without consent, even after 300 ms.
        assertFalse(agreed.await(300, TimeUnit.MILLISECONDS));
        // The gate's latch stays at 1 until consent is recorded.
        assertEquals(1, gate.getPermissionGateCountDownLatch().getCount());
        assertTrue(gate.shouldWaitForUserConfirm(app, PermissionGate.Caller.QUINOX));

        // the consent screen's answer
        PrivacyUtil.setUserAgreed(app, true);

        // Recording consent releases the gate and runs the callback.
        assertTrue(agreed.await(5, TimeUnit.SECONDS));
        assertEquals(0, gate.getPermissionGateCountDownLatch().getCount());
        // With the gate open, init finishes within 5000 ms.
        assertTrue(LauncherApplication.waitForInit(5000));
        assertFalse(gate.shouldWaitForUserConfirm(app, PermissionGate.Caller.QUINOX));
    }
}
