/*
 * Wraps org.json so that callers get fallback values instead of a checked JSONException. Parsing
 * bad text yields null, the getters yield null or 0 when a key is missing or its value can't be
 * converted, and errors from put are dropped.
 */
package com.netease.nrtc.utility.net.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的简单JSON工具类
 */
public class JsonUtils {
    
    public static final JSONObject parseJson(String content) {
        try {
            return new JSONObject(content);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A missing key or an unconvertible value yields 0, which the caller can't tell apart from a
     * stored 0; getInt follows the same rule.
     */
    public static final long getLong(JSONObject json, String key) {
        try {
            return json.getLong(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    public static final String getString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            return null;
        }
    }

    public static final int getInt(JSONObject json, String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Any JSONException from put is swallowed, so the key is simply left unset.
     */
    public static final void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void putInt(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static final void putLong(JSONObject json, String key, long value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
        }
    }
}
