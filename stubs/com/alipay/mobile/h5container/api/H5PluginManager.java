/* Stand-in for mPaaS H5 container (Nebula): keeps the plugins of a node by the actions they registered. */
package com.alipay.mobile.h5container.api;

import java.util.List;

public interface H5PluginManager {

    boolean register(H5Plugin plugin);

    boolean register(List<H5Plugin> plugins);

    boolean unregister(H5Plugin plugin);

    List<H5Plugin> getPlugins(String action);

    void onRelease();
}
