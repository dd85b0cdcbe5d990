/* Stand-in for mPaaS H5 container (Nebula): a plugin the app declares by class name, scope and actions; created when its scope starts. */
package com.alipay.mobile.h5container.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H5PluginConfig {

    public String bundleName;
    public String className;
    public String scope;
    public List<String> eventList = new ArrayList<String>();

    public H5PluginConfig() {
    }

    public H5PluginConfig(String bundleName, String className, String scope, String[] events) {
        this.bundleName = bundleName;
        this.className = className;
        this.scope = scope;
        if (events != null) {
            eventList.addAll(Arrays.asList(events));
        }
    }
}
