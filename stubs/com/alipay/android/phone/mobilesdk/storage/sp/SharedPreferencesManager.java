/* Stand-in for mPaaS's SharedPreferences manager: one APSharedPreferences per file name. */
package com.alipay.android.phone.mobilesdk.storage.sp;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesManager {
    private static final Map<String, APSharedPreferences> sInstances = new HashMap<>();

    public static synchronized APSharedPreferences getInstance(Context context, String name) {
        if (context == null || name == null) {
            return null;
        }
        APSharedPreferences sp = sInstances.get(name);
        if (sp == null) {
            sp = new APSharedPreferences(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            sInstances.put(name, sp);
        }
        return sp;
    }

    public static APSharedPreferences getInstance(Context context, String name, int mode) {
        return getInstance(context, name);
    }
}
