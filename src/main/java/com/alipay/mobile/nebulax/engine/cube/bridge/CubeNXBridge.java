/*
 * Connects a Cube app to the NebulaX engine bridge in both directions. Native-bound calls are
 * turned into H5Events and passed to an internal H5BridgeImpl, whose replies return through
 * BridgeCallbackContext. View-bound calls go to ckApp.callJsBridge after fillPageParams stamps
 * page name, view id and app instance id into the payload. The legacy H5Bridge methods either
 * delegate to the same H5BridgeImpl or take the Cube path.
 */
package com.alipay.mobile.nebulax.engine.cube.bridge;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge;
import com.alipay.mobile.nebulax.engine.cube.adapter2.LegacyCubeH5WebViewAdapter;
import com.alipay.mobile.nebulax.engine.cube.view.NXCubeView;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.cubecore.api.CKApp;

/**
 * NebulaX引擎Bridge类，兼容不同版本的js接口调用。
 *
 */
public final class CubeNXBridge extends BaseEngineBridge implements H5Bridge {

    private static final String TAG = "NebulaXEngine.CubeNXBridge";
    private CKApp ckApp;
    private NXCubeView nxCubeView;
    /**
     * Handles every native-bound call and is released in onRelease, so it lives exactly as long as
     * this bridge.
     */
    private H5Bridge h5Bridge;

    public CubeNXBridge(Node node, NXCubeView nxCubeView, CKApp ckApp,
        H5Page h5Page, final LegacyCubeH5WebViewAdapter webViewAdapter) {
        super(node);
        this.ckApp = ckApp;
        this.nxCubeView = nxCubeView;
        // The anonymous H5WebView asks the adapter for its view on every getView call, so later
        // view changes in the adapter are seen.
        this.h5Bridge = new H5BridgeImpl(new H5WebView() {
            public final View getView() {
                return webViewAdapter.getView();
            }
        }, h5Page);
    }

    /**
     * 调用nativeJsApi执行bridge接口
     * @param convertedBridgeContext
     */
    @Override
    public void platformKernelExecuteBridge(BridgeContext convertedBridgeContext,
        BridgeResponseHelper responseHelper) {
        H5Event.Builder builder = new H5Event.Builder();
        // The node is cast to H5CoreNode, so a node of another type fails here with
        // ClassCastException. The event is a one-shot "call"; a callback is kept only if the
        // handler replies through sendBack with keep=true.
        builder.action(convertedBridgeContext.getName()).param(convertedBridgeContext.getParams())
            .target((H5CoreNode) convertedBridgeContext.getNode()).type("call")
            .id(convertedBridgeContext.getId()).keepCallback(false)
            .eventSource(convertedBridgeContext.getSource())
            .dispatcherOnWorkerThread(convertedBridgeContext.isDispatcherOnWorkerThread());

        final H5Event h5Event = builder.build();
        // Routes the native handler's reply back to responseHelper, which turns it into the
        // engine's bridge response.
        final H5BridgeContext h5BridgeContext = new BridgeCallbackContext(this, responseHelper);
        h5Bridge.sendToNative(h5Event, h5BridgeContext);
    }

    /**
     * 生成Bridge调用结果callback
     * @param convertedBridgeContext
     */
    @Override
    public BridgeResponseHelper generateResponseHelper(BridgeContext convertedBridgeContext) {
        NXLogger.d(TAG, "cube generate Default BridgeResponseHelper, no callback");
        // The context is ignored. Each call gets a new helper over a CubeBridgeResponse built from
        // fixed "default" values and null.
        BridgeResponseHelper nativeBridgeExecutionCallback = new BridgeResponseHelper(new CubeBridgeResponse(
            "default", "default", "default", null));
        return nativeBridgeExecutionCallback;
    }

    /**
     * 将处理结果传递给h5页面
     * @param viewCallContext
     */
    @Override
    public void platformKernelExecuteSendToView(ViewCallContext viewCallContext) {
        // A null context or an empty action is logged and dropped before anything reaches Cube.
        if (viewCallContext == null || TextUtils.isEmpty(viewCallContext.getAction())) {
            NXLogger.e(TAG, "cube platformKernelExecuteSendToView  context is null or action is empty");
            return;
        }

        String action = viewCallContext.getAction();
        JSONObject params = viewCallContext.getParam();
        try {
            params = fillPageParams(params);
            NXLogger.d(TAG, "cube sendToView, action=" + action + ",  params=" + params);
            // The JS side's return value is not used, and any exception is logged rather than
            // rethrown.
            ckApp.callJsBridge(action, params);
        } catch (final Exception e) {
            NXLogger.e(TAG, "cube callJsBridge exception", e);
        }
    }

    @Override
    public void platformKernelSendToView(String action, JSONObject params, SendToViewCallback resultOnMainThread) {
        try {
            params = fillPageParams(params);
            NXLogger.d(TAG, "cube sendToView, action=" + action + ",  params=" + params);
            // The callback runs synchronously on the thread that called this method, since nothing
            // here switches threads. It is skipped if callJsBridge throws.
            JSONObject result = ckApp.callJsBridge(action, params);
            if (resultOnMainThread != null) {
                SendToViewResult sendToViewResult = new SendToViewResult();
                sendToViewResult.jsonObject = result;
                resultOnMainThread.onCallBack(sendToViewResult);
            }
        } catch (final Exception e) {
            NXLogger.e(TAG, "cube callJsBridge exception", e);
        }
    }

    @Override
    public void sendToNative(H5Event h5Event) {
        h5Bridge.sendToNative(h5Event);
    }

    @Override
    public void sendToNative(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        h5Bridge.sendToNative(h5Event, h5BridgeContext);
    }

    @Override
    public void sendToWeb(H5Event h5Event) {
        // Unlike the platformKernel variants, this method has no try/catch, so exceptions from
        // fillPageParams or callJsBridge reach the caller.
        JSONObject params = fillPageParams(h5Event.getParam());
        NXLogger.d(TAG, "cube legacy sendtoView action=" + h5Event.getAction() + ",  params=" + params);
        ckApp.callJsBridge(h5Event.getAction(), params);
    }

    @Override
    public void sendToWeb(String action, JSONObject params, final H5CallBack sendCallback) {
        // This runs before fillPageParams. Once "data" has been removed, the page fields land at
        // the top level next to "syncMessage".
        if (action.startsWith("syncMessage")) {
            moveDataToSyncMessage(params);
        }
        params = fillPageParams(params);
        NXLogger.d(TAG, "cube legacy sendtoView action=" + action + ",  params=" + params);
        JSONObject result = ckApp.callJsBridge(action, params);
        if (sendCallback != null) {
            sendCallback.onCallBack(result);
        }
    }

    private static void moveDataToSyncMessage(JSONObject params) {
        // The value is read as a string with "" as the default, so a missing "data" still produces
        // "syncMessage": "". Example: {"data":"abc"} becomes {"syncMessage":"abc"}.
        String data = JSONUtils.getString(params, "data", "");
        params.remove("data");
        params.put("syncMessage", data);
    }

    @Override
    public void sendDataWarpToWeb(String action, JSONObject param,
        final H5CallBack sendCallback) {
        JSONObject params = fillPageParams(param);
        // The page fields are added first, and the resulting object is then passed to the
        // inherited wrapDataParams.
        params = wrapDataParams(params);
        NXLogger.d(TAG, "cube sendtoView action=" + action + ",  params=" + params);
        JSONObject result = ckApp.callJsBridge(action, params);
        if (sendCallback != null) {
            sendCallback.onCallBack(result);
        }
    }

    @Override
    public void monitorBridgeLog(String action, JSONObject param, String info) {
        h5Bridge.monitorBridgeLog(action, param, info);
    }

    @Override
    public void onRelease() {
        h5Bridge.onRelease();
    }

    /**
     * Mutates the given object in place and returns the outer object, or a new empty one when it
     * is null.
     */
    private JSONObject fillPageParams(JSONObject jsObject) {
        if (jsObject == null) {
            jsObject = new JSONObject();
        }

        // If "data" holds a JSON object, the fields go into it; otherwise they go into the top
        // level. Example: {"data":{"x":1}} becomes
        // {"data":{"x":1,"pageName":...,"instanceId":...,"appInstanceId":...}}.
        JSONObject param = jsObject.getJSONObject("data");
        if (param == null) {
            param = jsObject;
        }
        // Keys with these names already present are overwritten.
        param.put("pageName", nxCubeView.getCurrentUrl());
        param.put("instanceId", nxCubeView.getViewId());
        param.put("appInstanceId", ckApp.getAppInstanceId());
        return jsObject;
    }
}
