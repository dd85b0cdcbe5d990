/* Stand-in for mPaaS H5 container (Nebula): hands an H5Event to the plugins of its node chain: interceptEvent from the service down to the page, then handleEvent from the page up to the service. */
package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.service.impl.H5ServiceImpl;
import com.alipay.mobile.nebula.basebridge.H5BaseBridgeContext;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.List;

public class H5EventDispatcher {

    private static final String TAG = "H5EventDispatcher";

    /**
     * True when a plugin took the event: it returned true, answered the call, or names the action in its filter
     * (a plugin that names an action and returns false after starting its work has still handled it). An answered
     * call goes to no further plugin, so the page gets one answer.
     */
    public boolean dispatch(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        List<H5CoreNode> chain = new ArrayList<H5CoreNode>();
        H5CoreNode node = event.getTarget();
        if (node == null) {
            node = H5ServiceImpl.getInstance();
        }
        while (node != null) {
            chain.add(node);
            node = node.getParent();
        }
        boolean offered = false;
        try {
            for (int i = chain.size() - 1; i >= 0; i--) {
                for (H5Plugin plugin : chain.get(i).getPluginManager().getPlugins(action)) {
                    offered = true;
                    if (plugin.interceptEvent(event, context) || answered(context)) {
                        H5Log.d(TAG, action + " intercepted by " + plugin.getClass().getName());
                        return true;
                    }
                }
            }
            for (int i = 0; i < chain.size(); i++) {
                for (H5Plugin plugin : chain.get(i).getPluginManager().getPlugins(action)) {
                    if (plugin.handleEvent(event, context) || answered(context)) {
                        H5Log.d(TAG, action + " handled by " + plugin.getClass().getName());
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            H5Log.e(TAG, "plugin failed on " + action, t);
            if (context != null && !answered(context)) {
                context.sendError(event, H5Event.Error.UNKNOWN_ERROR);
            }
            return true;
        }
        return offered;
    }

    private static boolean answered(H5BridgeContext context) {
        return context instanceof H5BaseBridgeContext && ((H5BaseBridgeContext) context).hasAnswered();
    }

    /** A native event to the plugins of the page and above; nothing goes back to the page. */
    public boolean sendEvent(String action, JSONObject param, H5Page page) {
        return page != null ? page.sendEvent(action, param) : H5ServiceImpl.getInstance().sendEvent(action, param);
    }
}
