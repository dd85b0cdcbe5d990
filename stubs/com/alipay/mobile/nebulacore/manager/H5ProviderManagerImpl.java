/* Stand-in for mPaaS H5 container (Nebula): keeps the providers the app sets (H5Utils.setProvider / getProvider). */
package com.alipay.mobile.nebulacore.manager;

import com.alipay.mobile.nebula.provider.H5ProviderManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5ProviderManagerImpl implements H5ProviderManager {

    private static final H5ProviderManagerImpl INSTANCE = new H5ProviderManagerImpl();

    private final Map<String, Object> providers = new ConcurrentHashMap<String, Object>();

    public static H5ProviderManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public Object getProvider(String name) {
        return name == null ? null : providers.get(name);
    }

    /** Same as getProvider; providers are always kept. */
    public Object getProviderUseCache(String name, boolean useCache) {
        return getProvider(name);
    }

    @Override
    public void setProvider(String name, Object provider) {
        if (name == null) {
            return;
        }
        if (provider == null) {
            providers.remove(name);
        } else {
            providers.put(name, provider);
        }
    }
}
