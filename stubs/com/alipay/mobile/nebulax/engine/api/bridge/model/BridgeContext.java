/* Stand-in for mPaaS NebulaX engine layer: one JSAPI call on the NebulaX bridge: name, params, node, view and call id. */
package com.alipay.mobile.nebulax.engine.api.bridge.model;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.concurrent.atomic.AtomicInteger;

public class BridgeContext {

    private static final AtomicInteger NATIVE_ID = new AtomicInteger();

    private String name;
    private JSONObject params;
    private Node node;
    private String id;
    private NXView nebulaXView;
    private String source;
    private boolean dispatcherOnWorkerThread;

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public Node getNode() {
        return node;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public boolean isDispatcherOnWorkerThread() {
        return dispatcherOnWorkerThread;
    }

    public static class Builder {

        private final BridgeContext context = new BridgeContext();

        public Builder name(String name) {
            context.name = name;
            return this;
        }

        public Builder params(JSONObject params) {
            context.params = params;
            return this;
        }

        public Builder node(Node node) {
            context.node = node;
            return this;
        }

        public Builder id(String id) {
            context.id = id;
            return this;
        }

        /** An id for a call that starts on the native side. */
        public Builder generateLegacyNativeId() {
            context.id = "native_" + NATIVE_ID.incrementAndGet();
            return this;
        }

        public Builder nebulaXView(NXView view) {
            context.nebulaXView = view;
            return this;
        }

        public Builder source(String source) {
            context.source = source;
            return this;
        }

        public Builder dispatcherOnWorkerThread(boolean onWorkerThread) {
            context.dispatcherOnWorkerThread = onWorkerThread;
            return this;
        }

        public BridgeContext build() {
            return context;
        }
    }
}
