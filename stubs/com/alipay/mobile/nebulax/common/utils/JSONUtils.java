/* Stand-in for mPaaS NebulaX engine layer: typed JSON reads with defaults. */
package com.alipay.mobile.nebulax.common.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.util.H5Utils;

public class JSONUtils {

    public static String getString(JSONObject json, String key) {
        return H5Utils.getString(json, key);
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        return H5Utils.getString(json, key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return H5Utils.getBoolean(json, key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        return H5Utils.getJSONObject(json, key, defaultValue);
    }

    public static JSONArray parseArray(String text) {
        return H5Utils.parseArray(text);
    }
}
