/* Stand-in for mPaaS H5 container (Nebula): helpers of the container: typed reads of Bundle/JSON, providers, services, executors, the main thread. */
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.manager.H5ProviderManagerImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class H5Utils {

    private static final String TAG = "H5Utils";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, ExecutorService> EXECUTORS = new ConcurrentHashMap<String, ExecutorService>();
    private static volatile Context context;

    /** The application context: the launcher's, else the one a page was created with. */
    public static Context getContext() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent != null && agent.getApplicationContext() != null) {
            return agent.getApplicationContext();
        }
        return context;
    }

    public static void setContext(Context c) {
        if (c != null && context == null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T findServiceByInterface(String name) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent == null || agent.getMicroApplicationContext() == null) {
            return null;
        }
        return (T) agent.getMicroApplicationContext().findServiceByInterface(name);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getProvider(String name) {
        return (T) H5ProviderManagerImpl.getInstance().getProvider(name);
    }

    public static void setProvider(String name, Object provider) {
        H5ProviderManagerImpl.getInstance().setProvider(name, provider);
    }

    public static Executor getExecutor(String type) {
        String key = type == null ? "NORMAL" : type;
        ExecutorService executor = EXECUTORS.get(key);
        if (executor == null) {
            synchronized (EXECUTORS) {
                executor = EXECUTORS.get(key);
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                    EXECUTORS.put(key, executor);
                }
            }
        }
        return executor;
    }

    public static boolean isMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMain(Runnable runnable) {
        if (isMain()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable, long delay) {
        MAIN.postDelayed(runnable, delay);
    }

    public static String getString(Bundle bundle, String key) {
        return getString(bundle, key, null);
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        if (bundle == null || key == null) {
            return defaultValue;
        }
        Object value = bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "YES".equalsIgnoreCase((String) value);
        }
        return defaultValue;
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String defaultValue) {
        if (json == null || key == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Object value = json.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        Boolean value = json.getBoolean(key);
        return value == null ? defaultValue : value;
    }

    public static int getInt(JSONObject json, String key) {
        if (json == null || !json.containsKey(key)) {
            return 0;
        }
        try {
            return json.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            JSONObject value = json.getJSONObject(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        if (json == null || !json.containsKey(key)) {
            return defaultValue;
        }
        try {
            JSONArray value = json.getJSONArray(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** Null for empty or malformed text. */
    public static JSONObject parseObject(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseObject " + text, e);
            return null;
        }
    }

    public static JSONArray parseArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return JSON.parseArray(text);
        } catch (Exception e) {
            H5Log.e(TAG, "parseArray " + text, e);
            return null;
        }
    }

    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return 0;
        }
    }

    public static JSONObject toJSONObject(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                json.put(key, value instanceof Bundle ? toJSONObject((Bundle) value) : value);
            }
        }
        return json;
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }

    public static boolean isJavascript(String url) {
        return "js".equals(extension(url));
    }

    public static boolean isCss(String url) {
        return "css".equals(extension(url));
    }

    public static boolean isImage(String url) {
        String ext = extension(url);
        return "png".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext) || "gif".equals(ext) || "webp".equals(ext);
    }

    /** Cuts long text for the log. */
    public static String getMaxLogStr(String text) {
        if (text != null && text.length() > 512) {
            return text.substring(0, 512);
        }
        return text;
    }

    /** No lite (tiny app) process here. */
    public static boolean isInTinyProcess() {
        return false;
    }

    public static void handleTinyAppKeyEvent(String type, String event) {
        H5Log.d(TAG, "key event " + type + " " + event);
    }

    public static boolean enableJsApiPerformance() {
        return false;
    }

    /** Landing-page stripping is a config of the vendor's server; off here. */
    public static boolean isStripLandingURLEnable(String url, String scene) {
        return false;
    }

    public static String getStripLandingURL(String url) {
        return url;
    }

    public static void landingMonitor(String url, String landingUrl, boolean bingo, String scene, String appId, String publicId, String bizScenario) {
        H5Log.d(TAG, "landing " + scene + " " + url + " -> " + landingUrl + " " + bingo);
    }

    public static boolean containNebulaAddcors(String url) {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        return context != null && context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getNetworkType(Context context) {
        return H5NetworkUtil.getInstance().getNetworkString();
    }

    /** A "yes"/"true" switch of the container's config. */
    public static boolean getConfigBoolean(Context context, String key) {
        String value = com.alipay.mobile.nebulacore.env.H5Environment.getConfig(key);
        return "yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    /** The logged-in user's id from the app's H5LoginProvider, or null. */
    public static String getUid(Context context) {
        com.alipay.mobile.nebula.provider.H5LoginProvider provider = getProvider(com.alipay.mobile.nebula.provider.H5LoginProvider.class.getName());
        return provider == null ? null : provider.getUserId();
    }
}
