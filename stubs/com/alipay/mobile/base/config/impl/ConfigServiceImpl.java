/* Stand-in for mPaaS's config service: values kept in SharedPreferences (no config server here). */
package com.alipay.mobile.base.config.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.mobile.base.config.ConfigService;

public class ConfigServiceImpl extends ConfigService {
    private SharedPreferences sp() {
        return getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences("mpaas_config", Context.MODE_PRIVATE);
    }

    @Override
    public String getConfig(String key) {
        return sp().getString(key, null);
    }

    @Override
    public void saveConfig(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
