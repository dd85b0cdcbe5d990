/* Stand-in for mPaaS's SharedPreferences wrapper: reads and pending writes on the named SharedPreferences file. */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.SharedPreferences;

import java.util.Map;

public class APSharedPreferences {
    private final SharedPreferences mSp;
    private SharedPreferences.Editor mEditor;

    APSharedPreferences(SharedPreferences sp) {
        mSp = sp;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mSp.edit();
        }
        return mEditor;
    }

    public boolean contains(String key) {
        return mSp.contains(key);
    }

    public String getString(String key, String def) {
        return mSp.getString(key, def);
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mSp.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public Map<String, ?> getAll() {
        return mSp.getAll();
    }

    public APSharedPreferences putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public APSharedPreferences putInt(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public APSharedPreferences putLong(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    public APSharedPreferences putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public APSharedPreferences remove(String key) {
        editor().remove(key);
        return this;
    }

    public SharedPreferences.Editor edit() {
        return editor();
    }

    /** Writes the pending changes. */
    public synchronized boolean commit() {
        if (mEditor == null) {
            return true;
        }
        boolean ok = mEditor.commit();
        mEditor = null;
        return ok;
    }

    public synchronized void apply() {
        if (mEditor != null) {
            mEditor.apply();
            mEditor = null;
        }
    }
}
