package com.mpaas.nebula.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebulacore.android.AndroidWebView;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.mpaas.nebula.pipeline.NebulaAdapterPipeline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/**
 * A page's window.AlipayJSBridge.call(action, params, callback) reaches the plugin that the
 * first commit's NebulaAdapterPipeline declares (MPMPaaSInfoPlugin, page scope), and the
 * plugin's result comes back to the page's callback through evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPMPaaSInfoPluginBridgeTest {

    private ShadowWebView shadowWebView;
    private Object jsInterface;

    @Before
    public void setUp() {
        new LauncherApplicationAgent(RuntimeEnvironment.getApplication(), null);
        new NebulaAdapterPipeline().run();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle params = new Bundle();
        params.putString("appId", "90000001");
        params.putString("url", "http://127.0.0.1/h5/index.html");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Service h5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        H5Page page = h5Service.createPage(activity, bundle);
        WebView webView = ((AndroidWebView) ((H5WebView) page.getWebView()).getInternalContentView()).getWebView();
        shadowWebView = shadowOf(webView);
        jsInterface = shadowWebView.getJavascriptInterface(H5BridgeImpl.JS_INTERFACE);
        assertNotNull(jsInterface);
    }

    /** What the injected script posts for AlipayJSBridge.call(func, param, cb). */
    private void callFromPage(String func, String clientId) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("func", func);
        msg.put("param", new JSONObject());
        msg.put("clientId", clientId);
        Method postMessage = jsInterface.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(jsInterface, msg.toJSONString());
    }

    /** The message the bridge handed to AlipayJSBridge._invokeJS for clientId. */
    private JSONObject awaitCallback(String clientId) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String js = shadowWebView.getLastEvaluatedJavascript();
            if (js != null && js.contains(clientId)) {
                String arg = js.substring(js.indexOf("_invokeJS(") + "_invokeJS(".length(), js.lastIndexOf(')'));
                return JSON.parseObject(JSON.parseObject(arg, String.class));
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no callback for " + clientId);
    }

    @Test
    public void getMpaasInfoReachesPluginAndAnswersCallback() throws Exception {
        callFromPage(MPMPaaSInfoPlugin.API, "cb_1_1");

        JSONObject msg = awaitCallback("cb_1_1");
        assertEquals("callback", msg.getString("msgType"));
        JSONObject result = msg.getJSONObject("param");
        assertEquals("90000001", result.getString("tinyAppId"));
        assertTrue(!result.containsKey("error"));
        // the app's offline package is not installed: no channel.txt, so no channel
        assertTrue(!result.containsKey("channel"));
    }

    @Test
    public void actionNoPluginRegisteredAnswersNotFound() throws Exception {
        callFromPage("noSuchApi", "cb_2_1");

        JSONObject result = awaitCallback("cb_2_1").getJSONObject("param");
        assertEquals(1, result.getIntValue("error"));
    }
}
