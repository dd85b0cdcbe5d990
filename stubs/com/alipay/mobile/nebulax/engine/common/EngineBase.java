/* Stand-in for mPaaS NebulaX engine layer: the common part of an engine: its context, parent node and views. */
package com.alipay.mobile.nebulax.engine.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.bridge.EngineBridge;
import com.alipay.mobile.nebulax.engine.common.manager.EngineManager;
import com.alipay.mobile.nebulax.kernel.node.Node;

import java.util.ArrayList;
import java.util.List;

public abstract class EngineBase implements EngineProxy {

    protected Context context;
    protected Node parent;
    protected final List<NXView> views = new ArrayList<NXView>();

    public EngineBase(Context context, Node parent) {
        this.context = context;
        this.parent = parent;
        EngineManager.getInstance().register(this);
    }

    @Override
    public Node getNode() {
        return parent;
    }

    @Override
    public EngineBridge getEngineBridge() {
        return null;
    }

    @Override
    public Bundle getStartParams() {
        return null;
    }

    @Override
    public synchronized void removeView(NXView view) {
        views.remove(view);
    }

    @Override
    public synchronized NXView getByViewId(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return null;
        }
        for (NXView view : views) {
            if (viewId.equals(view.getViewId())) {
                return view;
            }
        }
        return null;
    }

    @Override
    public synchronized NXView getTopView() {
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    @Override
    public void destroy() {
        EngineManager.getInstance().unregister(this);
    }

    /** Drops the views. */
    public synchronized void cleanUp() {
        views.clear();
    }
}
