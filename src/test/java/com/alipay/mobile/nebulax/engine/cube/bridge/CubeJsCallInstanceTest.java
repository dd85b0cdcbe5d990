package com.alipay.mobile.nebulax.engine.cube.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.NXBridge;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.model.CreateParams;
import com.alipay.mobile.nebulax.engine.api.model.EngineInitCallback;
import com.alipay.mobile.nebulax.engine.api.model.EngineSetupCallback;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.engine.api.worker.WorkerProxy;
import com.alipay.mobile.nebulax.engine.cube.CubeEngine;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.ICKJsApiHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/**
 * A Cube page's sync JSAPI call (getSystemInfo, on the default sync list) through the engine's
 * dispatcher, to a page whose bridge answers during sendToNative: the answer comes back at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CubeJsCallInstanceTest {

    @Test
    public void pageSyncCallAnsweredDuringSendReturnsAtOnce() throws Exception {
        final JSONObject answer = new JSONObject();
        answer.put("platform", "Android");
        final NXBridge bridge = (NXBridge) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{NXBridge.class},
                (proxy, method, args) -> method.getName().equals("sendToNative") && args.length == 2
                        ? ((BridgeResponseHelper) args[1]).sendBridgeResult(answer) : null);
        final NXView page = (NXView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{NXView.class},
                (proxy, method, args) -> method.getName().equals("getNebulaXBridge") ? bridge
                        : method.getName().equals("getViewId") ? "page1" : null);
        CubeEngine engine = new CubeEngine(RuntimeEnvironment.getApplication(), null) {
            { views.add(page); }
            public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) { }
            public void init(InitParams initParams, EngineInitCallback callback) { }
            public NXView create(Activity activity, Node parent, CreateParams createParams) { return null; }
            public String getInstanceId() { return "cube1"; }
            public String getAppId() { return "20000001"; }
            public WorkerProxy getWorkerProxy() { return null; }
        };
        final JSONObject[] result = {null};
        Thread call = new Thread(() -> result[0] = CubeJsApiDispatcher.getInstance().dispatchJsApiSync("cube1", "page1",
                new ICKJsApiHandler.JsApiContext("getSystemInfo", new JSONObject(), "cb1", null)));
        call.setDaemon(true);
        call.start();
        call.join(1000);
        engine.destroy();

        assertFalse("the sync call still waits for an answer it already has", call.isAlive());
        assertEquals(answer, result[0]);
    }
}
