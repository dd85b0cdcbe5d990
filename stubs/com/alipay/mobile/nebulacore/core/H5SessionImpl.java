/* Stand-in for mPaaS H5 container (Nebula): the pages of one app run (one appId); holds the session-scoped plugins and the app's offline content. */
package com.alipay.mobile.nebulacore.core;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.appcenter.H5OfflineContentProvider;

public class H5SessionImpl implements H5Session {

    private final String id;
    private final H5PluginManager pluginManager = new H5PluginManagerImpl();
    private final H5ContentProvider webProvider;
    private H5CoreNode parent;
    private String serviceWorkerId;
    private final com.alipay.mobile.h5container.api.H5Scenario scenario = new com.alipay.mobile.h5container.api.H5Scenario();

    public H5SessionImpl(String id) {
        this.id = id;
        this.webProvider = new H5OfflineContentProvider(id);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public H5ContentProvider getWebProvider() {
        return webProvider;
    }

    @Override
    public void setServiceWorkerID(String workerId) {
        this.serviceWorkerId = workerId;
    }

    @Override
    public String getServiceWorkerID() {
        return serviceWorkerId;
    }

    @Override
    public com.alipay.mobile.h5container.api.H5Scenario getScenario() {
        return scenario;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public H5CoreNode getParent() {
        return parent;
    }

    @Override
    public void setParent(H5CoreNode parent) {
        this.parent = parent;
    }

    @Override
    public boolean sendEvent(String action, JSONObject param) {
        return Nebula.getDispatcher().dispatch(new com.alipay.mobile.h5container.api.H5Event.Builder()
                .action(action).param(param).target(this).type("event").build(), null);
    }
}
