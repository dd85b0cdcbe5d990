/* Stand-in for mPaaS dynamic release's record store: the applied version of each resource, kept in SharedPreferences. */
package com.alipay.android.phone.mobilecommon.dynamicrelease.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DynamicReleaseDatabaseHelper {
    private static DynamicReleaseDatabaseHelper sInstance;
    private final Context mContext;

    private DynamicReleaseDatabaseHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DynamicReleaseDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseDatabaseHelper(context);
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return mContext.getSharedPreferences("DynamicReleaseItems", Context.MODE_PRIVATE);
    }

    private static String key(String drt, String resId) {
        return drt + "|" + resId;
    }

    /** Rolled-back items are dropped (unless applied again in the same release), applied ones recorded. */
    public synchronized void updateDynamicResourceItemProcessed(String drt, String drv,
                                                                List<DynamicReleaseEntity> rollbackEntities,
                                                                List<DynamicReleaseEntity> applyEntities,
                                                                Set<String> applyRollbackItems) {
        SharedPreferences.Editor editor = sp().edit();
        if (rollbackEntities != null) {
            for (DynamicReleaseEntity e : rollbackEntities) {
                if (applyRollbackItems == null || !applyRollbackItems.contains(e.resId)) {
                    editor.remove(key(drt, e.resId));
                }
            }
        }
        if (applyEntities != null) {
            for (DynamicReleaseEntity e : applyEntities) {
                editor.putString(key(drt, e.resId), e.resVersion);
            }
        }
        editor.putString("drv|" + drt, drv);
        editor.commit();
    }

    /** "resId" -> applied version, over all kinds. */
    public synchronized Map<String, String> queryAppliedDynamicResourceItem() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, ?> e : sp().getAll().entrySet()) {
            if (!e.getKey().startsWith("drv|")) {
                result.put(e.getKey().substring(e.getKey().indexOf('|') + 1), String.valueOf(e.getValue()));
            }
        }
        return result;
    }

    /** A rollback is legal only for the version now applied. */
    public synchronized boolean checkRollbackOperationLegal(Context context, String drt, String resId, String resVersion) {
        String applied = sp().getString(key(drt, resId), null);
        return applied != null && applied.equals(resVersion);
    }

    /** An apply is legal unless that version is already applied. */
    public synchronized boolean checkApplyOperationLegal(Context context, String drt, String resId, String resVersion) {
        String applied = sp().getString(key(drt, resId), null);
        return applied == null || !applied.equals(resVersion);
    }
}
