/*
 * Static helpers that convert between JSON text and objects with Gson. Each one catches every
 * Exception, passes its text with a fixed prefix to FHLog.addLog, and returns a fallback instead
 * of throwing, so callers see null, an empty string or a possibly partial list on failure and must
 * check for it.
 */
package com.altevan.fhcommon.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GsonUtil implements Serializable {
    public static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
            return result;
        }
    }

    public static <T> T getBean(String json, Type type) {
        T result = null;
        try {
            // The cast is unchecked and erased, so a Type that does not match T fails later at the
            // caller with ClassCastException, outside this catch.
            return (T) new Gson().fromJson(json, type);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
            return result;
        }
    }

    public static <T> List<T> getList(String json, Type type) {
        // Returned even when parsing fails: an unparseable array gives an empty list, and a
        // failure at element i keeps elements 0 to i-1.
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getString(i), type));
            }
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return list;
    }

    public static String toJson(Object obj) {
        String result = "";
        try {
            return new Gson().toJson(obj);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
            return result;
        }
    }

    public static <T> T getBean(String json, Class<T> clazz) {
        T result = null;
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
            return result;
        }
    }
}
