/* Stand-in for mPaaS H5 container (Nebula): developer switches, kept in memory; all off unless set. */
package com.alipay.mobile.nebula.dev;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5DevConfig {

    public static String H5_LOAD_JS = "";

    private static final Map<String, Boolean> CONFIG = new ConcurrentHashMap<String, Boolean>();

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        Boolean value = key == null ? null : CONFIG.get(key);
        return value == null ? defaultValue : value;
    }

    public static void setBooleanConfig(String key, boolean value) {
        CONFIG.put(key, value);
    }
}
