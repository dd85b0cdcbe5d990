package com.mpaas.nebula.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.core.PageBridgeDriver;
import com.mpaas.nebula.pipeline.NebulaAdapterPipeline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's window.AlipayJSBridge.call(action, params, callback) reaches the plugin that the
 * first commit's NebulaAdapterPipeline declares (MPMPaaSInfoPlugin, page scope), and the
 * plugin's result comes back to the page's callback through evaluateJavascript.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MPMPaaSInfoPluginBridgeTest {

    private PageBridgeDriver driver;

    @Before
    public void setUp() {
        // The agent is created before the pipeline runs.
        new LauncherApplicationAgent(RuntimeEnvironment.getApplication(), null);
        new NebulaAdapterPipeline().run();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app id given here comes back as tinyAppId in the plugin's result.
        driver = new PageBridgeDriver(activity, "90000001", "http://127.0.0.1/h5/index.html");
    }

    @Test
    public void getMpaasInfoReachesPluginAndAnswersCallback() throws Exception {
        // The callback id matches the answer to this call.
        driver.call(MPMPaaSInfoPlugin.API, new JSONObject(), "cb_1_1");

        JSONObject msg = driver.awaitCallback("cb_1_1");
        // An answer to a call arrives with msgType "callback".
        assertEquals("callback", msg.getString("msgType"));
        JSONObject result = msg.getJSONObject("param");
        assertEquals("90000001", result.getString("tinyAppId"));
        assertFalse(result.containsKey("error"));
        // the app's offline package is not installed: no channel.txt, so no channel
        assertFalse(result.containsKey("channel"));
    }

    @Test
    public void actionNoPluginRegisteredAnswersNotFound() throws Exception {
        driver.call("noSuchApi", new JSONObject(), "cb_2_1");

        JSONObject result = driver.awaitCallback("cb_2_1").getJSONObject("param");
        // An action with no plugin answers error 1.
        assertEquals(1, result.getIntValue("error"));
    }
}
