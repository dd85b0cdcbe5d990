package com.altevan.fhnrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The teller SDK's NetEase IM module: SDK set-up, then the IM login, which has no server to reach. */
@RunWith(RobolectricTestRunner.class)
public class FHNimManagerImplTest {

    /**
     * Set by the callbacks; JUnit makes a new instance per test, so both start null and each test
     * expects exactly one of them set.
     */
    private String success;
    private String error;

    @Test
    public void loginWithoutImServerReportsNetworkError() {
        Application app = RuntimeEnvironment.getApplication();
        FHNimManager manager = FHNimManager.getManager();
        // The NetEase app key sits under imExt.netease; the module is configured before initSDK.
        manager.configIM(app, "{\"imExt\":{\"netease\":{\"appkey\":\"k1\"}}}", null);
        manager.initSDK();

        manager.loginIM("{\"accids\":{\"netease\":{\"accid\":\"u1\",\"token\":\"t1\"}}}", new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });
        // The error comes back on the main looper, so it is idled before the callback fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(success);
        assertEquals(FHContents.getFhLiveInternetAbnormal(), error);
    }

    @Test
    public void loginWithoutNeteaseAccountIsRefusedBeforeAnyRequest() {
        // No initSDK and no idling: the missing NetEase account is refused during the call itself,
        // so the fields can be asserted right away.
        FHNimManager.getManager().loginIM("{\"accids\":{}}", new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });

        assertNull(success);
        assertEquals("未获取到账号信息！", error);
    }
}
