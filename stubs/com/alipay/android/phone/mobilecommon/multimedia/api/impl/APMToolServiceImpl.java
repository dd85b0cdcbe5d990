/* Stand-in for mPaaS's multimedia tool service: path <-> local id pairs kept in SharedPreferences. */
package com.alipay.android.phone.mobilecommon.multimedia.api.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;

import java.util.UUID;

public class APMToolServiceImpl extends APMToolService {
    private SharedPreferences sp() {
        return getMicroApplicationContext().getApplicationContext()
                .getSharedPreferences("apm_local_ids", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized String encodeToLocalId(String path) {
        if (path == null) {
            return null;
        }
        String id = sp().getString("path:" + path, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp().edit().putString("path:" + path, id).putString("id:" + id, path).apply();
        }
        return id;
    }

    @Override
    public synchronized String decodeToPath(String localId) {
        return localId == null ? null : sp().getString("id:" + localId, null);
    }

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }
}
