/*
 * A process-wide singleton over one private SharedPreferences file named push_pref, with string,
 * long and int get and put by key. Every accessor reopens the file under a per-instance lock.
 * Writes use apply(), so they return before the data reaches disk. Any exception is logged and
 * turned into a default result: null for strings, 0 for numbers, false for puts.
 */
package com.alipay.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * 存储模块
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product",Product = ":android-phone-rome-pushsdk")
public final class PushPrefStore {

    private final static String PUSH_PREF = "push_pref";

    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static PushPrefStore instance = null;

    private Context context;

    private final Object lock = new Object();

    /**
     * 构造方法私有，防止外部生成对象
     */
    private PushPrefStore(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    public static synchronized PushPrefStore getInstance(Context context) {
        // Only the first caller's context matters, and its application context is kept rather than
        // an Activity. synchronized keeps two concurrent first calls from building two instances.
        if (instance == null) {
            instance = new PushPrefStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 获取字符串
     */
    public final String getString2(String key) {
        String result = null;

        try {

            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                // A missing key returns null, the same result as when an exception is caught.
                result = pref.getString(key, null);
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    /**
     * 设置值
     */
    public final boolean putString2(String key, String value) {
        boolean result = false;
        try {

            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                // apply() only queues the write, so true means the edit was accepted, not that it
                // reached storage.
                pref.edit().putString(key, value).apply();
                result = true;
            }

        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    public final boolean putLong2(String key, long value) {
        boolean result = false;
        try {
            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                pref.edit().putLong(key, value).apply();
                result = true;
            }

        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return result;
    }

    public final long getLong2(String key) {
        long result = 0;

        try {
            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                // A missing key returns 0, which cannot be told apart from a stored 0.
                result = pref.getLong(key, 0);
            }

        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return result;
    }

    public final boolean putInt2(String key, int value) {
        boolean result = false;
        try {
            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                pref.edit().putInt(key, value).apply();
                result = true;
            }

        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return result;
    }

    public final int getInt2(String key) {
        int result = 0;

        try {
            synchronized (lock) {
                SharedPreferences pref = context.getSharedPreferences(PUSH_PREF, Context.MODE_PRIVATE);
                // As with getLong2, an absent key and a stored 0 both return 0.
                result = pref.getInt(key, 0);
            }

        } catch (Exception e) {
            LogUtil.printErr(e);
        }

        return result;
    }

}
