/* Stand-in for mPaaS NebulaX engine layer: keeps the latest global page facts (url, start time) for crash reports. */
package com.alipay.mobile.nebulax.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GlobalInfoRecorder {

    public static class Utils {

        private static final Map<String, String> INFO = new ConcurrentHashMap<String, String>();

        public static void addInfo(String key, String value) {
            if (key == null) {
                return;
            }
            if (value == null) {
                INFO.remove(key);
            } else {
                INFO.put(key, value);
            }
        }

        public static String getInfo(String key) {
            return key == null ? null : INFO.get(key);
        }
    }
}
