package com.bravaza.mobilehub.launcher.altevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.altevan.bean.URLCons;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.bravaza.mobilehub.launcher.MyApplication;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app starts the teller SDK in MyApplication.onCreate against the live server named by the
 * "mobilehub.server" setting; here that is a teller server on this machine with no teller on
 * duty, which refuses every request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class FHLiveHelperTest {

    /** VideoUtils.LIVE_TYPE_USER: a personal customer. */
    private static final int LIVE_TYPE_USER = 0;

    /**
     * One server serves the whole class.
     */
    private static HttpServer tellerServer;
    /**
     * Copy-on-write because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    /**
     * Volatile so the polling loop sees a result even if the SDK calls back on another thread.
     */
    private volatile String success;
    private volatile String error;

    @BeforeClass
    public static void startTellerServer() throws IOException {
        // Port 0 takes any free port, and backlog 0 leaves the queue length to the system.
        tellerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tellerServer.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // A 503 with length -1 sends no body, so every request fails.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        tellerServer.start();
        // Set before each test's MyApplication.onCreate runs, which is when the SDK reads the
        // setting.
        System.setProperty("mobilehub.server", "http://127.0.0.1:" + tellerServer.getAddress().getPort());
    }

    @AfterClass
    public static void stopTellerServer() {
        tellerServer.stop(0);
    }

    @Test
    public void loginAtStartReachesTellerServerAndFails() throws InterruptedException {
        // initSDK ran in MyApplication.onCreate and pointed the SDK at the live server.
        String liveServer = "http://127.0.0.1:" + tellerServer.getAddress().getPort() + "/live";
        assertEquals(liveServer, URLCons.getServer());

        FHLiveHelper.getHelper().login("c100", LIVE_TYPE_USER, "token", new FHBusiCallBack() {
            @Override
            public void onSuccess(String data) {
                success = data;
            }

            @Override
            public void onError(String msg) {
                error = msg;
            }
        });
        // Polls for up to 10 s. Idling the main looper each round lets callbacks posted to the
        // main thread run; the 20 ms sleep lets the network thread progress.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (error == null && success == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The recorded requests serve as the failure message, showing what reached the server.
        assertTrue(requests.toString(), requests.contains("POST /live/vc/account/login"));
        assertNull(success);
        assertEquals(FHContents.getFhLiveInternetAbnormal(), error);
    }
}
