/* Stand-in for mPaaS H5 container (Nebula): the H5Service: keeps the registered plugins and plugin configs, creates pages and starts H5Activity. State is static, so every instance (the MicroApplicationContext makes one by this class name) is the same service. */
package com.alipay.mobile.h5container.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Plugin;
import com.alipay.mobile.h5container.api.H5PluginConfig;
import com.alipay.mobile.h5container.api.H5PluginManager;
import com.alipay.mobile.h5container.api.H5WebDriverHelper;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ProviderManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.core.H5CoreNodeImpl;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5PluginManagerImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5ServiceImpl extends H5CoreNodeImpl implements H5Service {

    private static final String TAG = "H5ServiceImpl";

    private static final H5PluginManager PLUGIN_MANAGER = new H5PluginManagerImpl();
    private static final List<H5PluginConfig> PLUGIN_CONFIGS = new ArrayList<H5PluginConfig>();
    private static final List<H5Page> PAGES = new ArrayList<H5Page>();
    private static final Map<String, H5SessionImpl> SESSIONS = new HashMap<String, H5SessionImpl>();
    private static volatile H5WebDriverHelper webDriverHelper;
    private static volatile H5ServiceImpl instance;

    public static H5ServiceImpl getInstance() {
        if (instance == null) {
            synchronized (H5ServiceImpl.class) {
                if (instance == null) {
                    instance = new H5ServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public H5PluginManager getPluginManager() {
        return PLUGIN_MANAGER;
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManagerImpl.getInstance();
    }

    /** A service-scoped plugin is made now; session and page ones when their session or page starts. */
    @Override
    public void addPluginConfig(H5PluginConfig config) {
        if (config == null || TextUtils.isEmpty(config.className)) {
            return;
        }
        synchronized (PLUGIN_CONFIGS) {
            PLUGIN_CONFIGS.add(config);
        }
        if (H5Plugin.SCOPE_SERVICE.equals(config.scope)) {
            H5Plugin plugin = newPlugin(config);
            if (plugin != null) {
                PLUGIN_MANAGER.register(plugin);
            }
        }
    }

    private static H5Plugin newPlugin(H5PluginConfig config) {
        try {
            return (H5Plugin) Class.forName(config.className).newInstance();
        } catch (Throwable t) {
            H5Log.e(TAG, "cannot create plugin " + config.className, t);
            return null;
        }
    }

    private static void registerScoped(String scope, H5PluginManager manager) {
        List<H5PluginConfig> configs;
        synchronized (PLUGIN_CONFIGS) {
            configs = new ArrayList<H5PluginConfig>(PLUGIN_CONFIGS);
        }
        for (H5PluginConfig config : configs) {
            if (scope.equals(config.scope)) {
                H5Plugin plugin = newPlugin(config);
                if (plugin != null) {
                    manager.register(plugin);
                }
            }
        }
    }

    @Override
    public boolean startPage(MicroApplication app, H5Bundle bundle) {
        Context context = H5Utils.getContext();
        if (context == null) {
            H5Log.e(TAG, "startPage without a context");
            return false;
        }
        Intent intent = new Intent(context, H5Activity.class);
        if (bundle != null) {
            intent.putExtras(bundle.getParams());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** Makes the page, with its session's and its own plugins, and starts loading it. */
    @Override
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        Bundle params = bundle == null ? new Bundle() : bundle.getParams();
        String appId = H5Utils.getString(params, "appId");
        H5SessionImpl session;
        synchronized (SESSIONS) {
            session = SESSIONS.get(appId);
            if (session == null) {
                session = new H5SessionImpl(appId);
                session.setParent(this);
                registerScoped(H5Plugin.SCOPE_SESSION, session.getPluginManager());
                SESSIONS.put(appId, session);
            }
        }
        H5PageImpl page = new H5PageImpl(activity, bundle, session);
        registerScoped(H5Plugin.SCOPE_PAGE, page.getPluginManager());
        synchronized (PAGES) {
            PAGES.add(page);
        }
        page.start();
        return page;
    }

    /** Forgets a released page. */
    public void removePage(H5Page page) {
        synchronized (PAGES) {
            PAGES.remove(page);
        }
    }

    @Override
    public H5Page getTopH5Page() {
        synchronized (PAGES) {
            return PAGES.isEmpty() ? null : PAGES.get(PAGES.size() - 1);
        }
    }

    @Override
    public void setWebDriverHelper(H5WebDriverHelper helper) {
        webDriverHelper = helper;
    }

    @Override
    public H5WebDriverHelper getWebDriverHelper() {
        return webDriverHelper;
    }
}
