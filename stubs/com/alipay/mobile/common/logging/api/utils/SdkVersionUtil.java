/* Stand-in for mPaaS's SDK version lookup: reads VERSION_NAME from the named BuildConfig class. */
package com.alipay.mobile.common.logging.api.utils;

public class SdkVersionUtil {
    public static String getVersion(String buildConfigClassName) {
        try {
            Object value = Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null);
            return value == null ? "" : value.toString();
        } catch (Throwable t) {
            return "";
        }
    }
}
