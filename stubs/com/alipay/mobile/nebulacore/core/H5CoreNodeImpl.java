/* Stand-in for mPaaS H5 container (Nebula): the common part of a service/session/page node: its parent, and events sent from it to the plugins of its chain. */
package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebulacore.Nebula;

public abstract class H5CoreNodeImpl implements H5CoreNode {

    private H5CoreNode parent;

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    /** A native event to the plugins of this node and above; nothing goes back to a page. */
    @Override
    public boolean sendEvent(String action, JSONObject param) {
        return Nebula.getDispatcher().dispatch(new H5Event.Builder().action(action).param(param).target(this)
                .type("event").build(), null);
    }
}
