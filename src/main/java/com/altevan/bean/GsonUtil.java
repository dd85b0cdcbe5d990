/*
 * Gson-based conversion helpers that never throw: each one catches any Exception, logs it through
 * FHLog.addLog with an error tag, and returns a fallback instead.
 */
package com.altevan.bean;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GsonUtil {
    /**
     * Returns null on malformed JSON or a type mismatch; getBean with a Class behaves the same
     * way.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return t;
    }


    /**
     * Takes a reflective Type, so generic targets such as a list of beans can be parsed; returns
     * null on failure.
     */
    public static <T> T getBean(String value, Type type) {
        T t = null;
        try {
            t = new Gson().fromJson(value, type);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return t;
    }

    public static <T> T getBean(String value, Class<T> clazz) {
        T t = null;
        try {
            t = new Gson().fromJson(value, clazz);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return t;
    }

    public static <T> List<T> getList(String data, Type type) {
        // Parsing stops at the first failing element and the items built so far are returned. A
        // three-element array whose third entry fails yields two items, and invalid array text
        // yields an empty list.
        List<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(data);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                T t = gson.fromJson(array.getString(i), type);
                list.add(t);
            }
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return list;
    }

    public static String toJson(Object object) {
        // An empty string, not null, is returned if serialization throws.
        String json = "";
        try {
            json = new Gson().toJson(object);
        } catch (Exception e) {
            FHLog.addLog("[业务逻辑] [error]" + e.toString());
        }
        return json;
    }
}
