/* Stand-in for mPaaS H5 container (Nebula): developer switches of the debug tools; none is set here, so each reads its default. */
package com.alipay.mobile.nebula.dev;

public class H5DevConfig {

    public static String H5_LOAD_JS = "";

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        return defaultValue;
    }
}
