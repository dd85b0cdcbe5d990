package com.alipay.mobile.upgrade.service.mpaas.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.quinox.LauncherApplication;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.bravaza.mobilehub.launcher.rpc.LocalGateway;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * MPUpgrade.checkNewVersion runs the first commit's MPaaSCheckVersionServiceImpl and
 * CheckNewVersionBiz: the version check is one RPC (ClientUpgradeFacade) to the gateway on this
 * machine, and the answer decides the callback: 201 "no new version" reaches dealHasNoNewVersion
 * with the gateway's answer; a gateway error reaches onException.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class MPaaSCheckVersionServiceImplTest {
    private LocalGateway gateway;
    private volatile String answer;

    private volatile CountDownLatch answered = new CountDownLatch(1);
    private volatile ClientUpgradeRes noNewVersion;
    private volatile Throwable exception;

    @Before
    public void setUp() throws Exception {
        gateway = new LocalGateway((operationType, requestBody) -> answer);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private void check() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MPUpgrade upgrade = new MPUpgrade();
        upgrade.setUpgradeCallback(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void dealDataInValid(Activity a, ClientUpgradeRes res) {
                answered.countDown();
            }

            @Override
            public void dealHasNoNewVersion(Activity a, ClientUpgradeRes res) {
                noNewVersion = res;
                answered.countDown();
            }

            @Override
            public void isUpdating() {
                answered.countDown();
            }

            @Override
            public void startCheck() {
            }

            @Override
            public void alreadyDownloaded(Activity a, ClientUpgradeRes res, boolean isForce) {
                answered.countDown();
            }

            @Override
            public void showUpgradeDialog(Activity a, ClientUpgradeRes res, boolean isForce) {
                answered.countDown();
            }

            @Override
            public void onLimit(Activity a, ClientUpgradeRes res, String msg) {
                answered.countDown();
            }

            @Override
            public void onException(Throwable e) {
                exception = e;
                answered.countDown();
            }
        });
        upgrade.checkNewVersion(activity);
        assertTrue(answered.await(20, TimeUnit.SECONDS));
    }

    @Test
    public void noNewVersionAnswerReachesTheCallback() throws Exception {
        answer = "{\"resultStatus\":201,\"newestVersion\":\"1.0.0\",\"memo\":\"已是最新版本\"}";

        check();

        assertEquals("mobileappcommon.client.upgrade.versionUpdateCheck", gateway.operationType);
        assertTrue(gateway.requestBody.contains("\"osType\":\"android\""));
        assertNotNull(noNewVersion);
        assertEquals(Integer.valueOf(201), noNewVersion.resultStatus);
        assertEquals("1.0.0", noNewVersion.newestVersion);
    }

    @Test
    public void secondCheckGetsTheGatewaysNewAnswer() throws Exception {
        answer = "{\"resultStatus\":201,\"newestVersion\":\"1.0.0\",\"memo\":\"已是最新版本\"}";
        check();
        answer = "{\"resultStatus\":201,\"newestVersion\":\"1.0.1\",\"memo\":\"已是最新版本\"}";
        answered = new CountDownLatch(1);

        check();

        assertEquals("1.0.1", noNewVersion.newestVersion);
    }

    @Test
    public void gatewayErrorReachesOnException() throws Exception {
        gateway.resultStatus = "3000";
        answer = "";

        check();

        assertTrue(exception instanceof RpcException);
        assertEquals(3000, ((RpcException) exception).getCode());
    }
}
