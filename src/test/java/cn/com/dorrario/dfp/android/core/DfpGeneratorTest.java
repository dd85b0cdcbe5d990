package cn.com.dorrario.dfp.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DfpGeneratorTest.RecordingWebView.class)
public class DfpGeneratorTest {

    /**
     * The page is driven by hand: page-finished is fired, the script the generator loads is
     * parsed, and then the time-out is awaited with no answer from the page.
     */
    @Test
    public void requestHandedToTheFingerprintPageCarriesTheDevicesFeatures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No server listens at this address. The URL is only expected back as the third argument.
        DfpGenerator.getInstance().setUrl("http://127.0.0.1:8080/dfp");
        final String[] failure = new String[1];

        DfpGenerator.getInstance().generate(5000, app, true, new DFPCallback() {
            @Override
            public void onSuccess(String fingerprint) {
            }

            @Override
            public void onFailed(String message) {
                failure[0] = message;
            }
        });
        // Runs the work the generator posted to the main thread, including creating its WebView
        // and first load.
        shadowOf(Looper.getMainLooper()).idle();

        WebView webView = RecordingWebView.last;
        ShadowWebView shadow = Shadow.extract(webView);
        // Robolectric loads no page, so page-finished is fired here to make the generator inject
        // its script.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        String script = shadow.getLastLoadedUrl();

        String prefix = "javascript:inputFields('";
        assertTrue(script, script.startsWith(prefix));
        // The script has the form javascript:inputFields('a','b','c'). The trailing "')" is cut
        // off before splitting, which only works while no argument contains "','".
        String[] args = script.substring(prefix.length(), script.length() - 2).split("','");
        JSONObject features = new JSONObject(args[0]);
        // The generator removes spaces from model and brand.
        assertEquals(Build.MODEL.replace(" ", ""), features.getString("model"));
        assertEquals(Build.BRAND.replace(" ", ""), features.getString("brand"));
        assertEquals("AND", features.getString("platform"));
        assertEquals(app.getPackageName(), features.getString("packageName"));
        assertEquals("AND", args[1]);
        assertEquals("http://127.0.0.1:8080/dfp", args[2]);

        // No answer from the page: the request ends as a time-out failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("time out", failure[0]);
    }

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The generator creates its WebView internally. Recording the one that loads a URL gives
         * the test access to it.
         */
        static WebView last;

        @RealObject
        private WebView realWebView;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            last = realWebView;
            super.loadUrl(url);
        }
    }
}
