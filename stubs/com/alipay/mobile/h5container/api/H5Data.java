/* Stand-in for mPaaS H5 container (Nebula): a string map a session's pages share. */
package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Data {

    private final Map<String, String> values = new ConcurrentHashMap<String, String>();

    public void set(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
