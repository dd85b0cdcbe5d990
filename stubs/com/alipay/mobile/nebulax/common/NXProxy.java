/* Stand-in for mPaaS NebulaX engine layer: finds the engine's outside services by interface; those set with set() or an implementation in stubs, else null. */
package com.alipay.mobile.nebulax.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NXProxy {

    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz) {
        Object proxy = PROXIES.get(clazz);
        if (proxy == null) {
            proxy = NXDefaultProxies.create(clazz);
            if (proxy != null) {
                PROXIES.put(clazz, proxy);
            }
        }
        return (T) proxy;
    }

    public static <T> void set(Class<T> clazz, T proxy) {
        PROXIES.put(clazz, proxy);
    }
}
