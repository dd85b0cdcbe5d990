/* Stand-in for mPaaS NebulaX engine layer: the common part of a view: its engine, activity, node and start params. */
package com.alipay.mobile.nebulax.engine.common.view;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.NXH5WebViewClientAdapter;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.model.InitParams;
import com.alipay.mobile.nebulax.kernel.node.Node;

public abstract class BaseNXView implements NXView {

    protected EngineProxy engine;
    protected Activity activity;
    protected Node node;
    protected InitParams initParams;
    protected NXH5WebViewClientAdapter webViewClientAdapter;

    public BaseNXView(EngineProxy engine, Activity activity, Node node, InitParams initParams) {
        this.engine = engine;
        this.activity = activity;
        this.node = node;
        this.initParams = initParams == null ? new InitParams() : initParams;
    }

    @Override
    public Node getNode() {
        return node;
    }

    @Override
    public Bundle getStartParams() {
        return initParams.startParams;
    }

    /** True when the view itself takes the event instead of the container's plugins; none here. */
    protected boolean interceptEvent(String event, JSONObject params) {
        return false;
    }

    protected boolean handleEvent(String event, JSONObject params) {
        return interceptEvent(event, params);
    }
}
