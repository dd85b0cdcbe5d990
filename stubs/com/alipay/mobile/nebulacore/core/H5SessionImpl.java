/* Stand-in for mPaaS H5 container (Nebula): the pages of one app run (one appId); holds the session-scoped plugins and the app's offline content. */
package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5Scenario;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebulacore.appcenter.H5OfflineContentProvider;

public class H5SessionImpl extends H5CoreNodeImpl implements H5Session {

    private final H5PluginManager pluginManager = new H5PluginManagerImpl();
    private final H5ContentProvider webProvider;
    private String serviceWorkerId;
    private final H5Scenario scenario = new H5Scenario();

    public H5SessionImpl(String id) {
        this.webProvider = new H5OfflineContentProvider(id);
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
    public H5Scenario getScenario() {
        return scenario;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return pluginManager;
    }
}
