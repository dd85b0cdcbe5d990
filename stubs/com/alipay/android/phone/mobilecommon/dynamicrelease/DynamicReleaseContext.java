/* Stand-in for mPaaS dynamic release's context: hands processing results to the result handler. */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.legality.ProcessResultHandler;

import java.util.List;

public class DynamicReleaseContext {
    private static DynamicReleaseContext sInstance;
    private final Context mContext;

    private DynamicReleaseContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DynamicReleaseContext getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicReleaseContext(context);
        }
        return sInstance;
    }

    /** drv: the release version, taken from the first entity that has one. */
    public boolean handleResult(String drt, List<DynamicReleaseEntity> rollbackEntities,
                                List<DynamicReleaseEntity> applyEntities, DynamicReleaseProcessResult result) {
        String drv = null;
        if (applyEntities != null && !applyEntities.isEmpty()) {
            drv = applyEntities.get(0).getDynamicReleaseVersion();
        } else if (rollbackEntities != null && !rollbackEntities.isEmpty()) {
            drv = rollbackEntities.get(0).getDynamicReleaseVersion();
        }
        return ProcessResultHandler.handleProcessResult(mContext, result, drt, drv, rollbackEntities, applyEntities, null);
    }
}
