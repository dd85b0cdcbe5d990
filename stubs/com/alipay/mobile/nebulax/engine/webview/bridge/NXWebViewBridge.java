/* Stand-in for mPaaS NebulaX engine layer: the bridge of a NebulaX web page: calls become H5Events for the container's plugins; results go back through the response helper. */
package com.alipay.mobile.nebulax.engine.webview.bridge;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CallBack;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.bridge.H5BridgeImpl;
import com.alipay.mobile.nebulacore.web.H5WebView;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeContext;
import com.alipay.mobile.nebulax.engine.api.bridge.model.BridgeResponseHelper;
import com.alipay.mobile.nebulax.engine.api.bridge.model.InnerBridgeResponse;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewCallback;
import com.alipay.mobile.nebulax.engine.api.bridge.model.SendToViewResult;
import com.alipay.mobile.nebulax.engine.api.bridge.model.ViewCallContext;
import com.alipay.mobile.nebulax.engine.common.bridge.base.BaseEngineBridge;
import com.alipay.mobile.nebulax.engine.cube.bridge.BridgeCallbackContext;
import com.alipay.mobile.nebulax.kernel.node.Node;

public class NXWebViewBridge extends BaseEngineBridge {

    private final H5BridgeImpl h5Bridge;

    public NXWebViewBridge(Node node, H5Page page, H5WebView webView) {
        super(node);
        this.h5Bridge = new H5BridgeImpl(webView, page);
    }

    @Override
    public void platformKernelExecuteBridge(BridgeContext context, BridgeResponseHelper responseHelper) {
        H5Event event = new H5Event.Builder().action(context.getName()).param(context.getParams())
                .target(context.getNode() instanceof H5CoreNode ? (H5CoreNode) context.getNode() : null)
                .type("call").id(context.getId()).eventSource(context.getSource())
                .dispatcherOnWorkerThread(context.isDispatcherOnWorkerThread()).build();
        h5Bridge.sendToNative(event, new BridgeCallbackContext(h5Bridge, responseHelper));
    }

    /** Calls started on the native side have no page callback to answer. */
    @Override
    public BridgeResponseHelper generateResponseHelper(BridgeContext context) {
        return new BridgeResponseHelper(new InnerBridgeResponse() {
            @Override
            public boolean sendBack(JSONObject data, boolean keepCallback) {
                return false;
            }
        });
    }

    @Override
    public void platformKernelExecuteSendToView(ViewCallContext context) {
        if (context != null) {
            h5Bridge.sendToWeb(context.getAction(), context.getParam(), null);
        }
    }

    @Override
    public void platformKernelSendToView(String action, JSONObject params, final SendToViewCallback callback) {
        h5Bridge.sendToWeb(action, params, callback == null ? null : new H5CallBack() {
            @Override
            public void onCallBack(JSONObject param) {
                SendToViewResult result = new SendToViewResult();
                result.jsonObject = param;
                callback.onCallBack(result);
            }
        });
    }
}
