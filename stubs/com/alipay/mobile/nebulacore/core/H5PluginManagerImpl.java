/* Stand-in for mPaaS H5 container (Nebula): keeps a node's plugins by the actions their onPrepare filter names; a plugin registered later (a page's own) is offered an action before those registered earlier (the app's, at start). */
package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.nebula.util.H5Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5PluginManagerImpl implements H5PluginManager {

    private static final String TAG = "H5PluginManager";

    private final List<H5Plugin> plugins = new ArrayList<H5Plugin>();
    private final Map<String, List<H5Plugin>> actionMap = new LinkedHashMap<String, List<H5Plugin>>();

    @Override
    public synchronized boolean register(H5Plugin plugin) {
        if (plugin == null || plugins.contains(plugin)) {
            return false;
        }
        H5EventFilter filter = new H5EventFilter();
        plugin.onPrepare(filter);
        Iterator<String> it = filter.actionIterator();
        if (!it.hasNext()) {
            H5Log.w(TAG, "plugin registers no action " + plugin.getClass().getName());
            return false;
        }
        while (it.hasNext()) {
            String action = it.next();
            List<H5Plugin> list = actionMap.get(action);
            if (list == null) {
                list = new ArrayList<H5Plugin>();
                actionMap.put(action, list);
            }
            list.add(0, plugin);
        }
        plugins.add(plugin);
        return true;
    }

    @Override
    public boolean register(List<H5Plugin> list) {
        boolean all = true;
        if (list != null) {
            for (H5Plugin plugin : list) {
                all &= register(plugin);
            }
        }
        return all;
    }

    @Override
    public synchronized boolean unregister(H5Plugin plugin) {
        if (plugin == null || !plugins.remove(plugin)) {
            return false;
        }
        Iterator<Map.Entry<String, List<H5Plugin>>> it = actionMap.entrySet().iterator();
        while (it.hasNext()) {
            List<H5Plugin> list = it.next().getValue();
            list.remove(plugin);
            if (list.isEmpty()) {
                it.remove();
            }
        }
        plugin.onRelease();
        return true;
    }

    @Override
    public synchronized List<H5Plugin> getPlugins(String action) {
        List<H5Plugin> list = actionMap.get(action);
        return list == null ? new ArrayList<H5Plugin>() : new ArrayList<H5Plugin>(list);
    }

    @Override
    public synchronized void onRelease() {
        for (H5Plugin plugin : new ArrayList<H5Plugin>(plugins)) {
            unregister(plugin);
        }
    }
}
