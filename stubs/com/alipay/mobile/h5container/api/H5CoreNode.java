/* Stand-in for mPaaS H5 container (Nebula): a node of the service -> session -> page chain that holds plugins. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.kernel.node.Node;

public interface H5CoreNode extends Node {

    H5PluginManager getPluginManager();

    H5CoreNode getParent();

    void setParent(H5CoreNode parent);

    boolean sendEvent(String action, JSONObject param);
}
