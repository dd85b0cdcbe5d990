/*
 * Starts hot patch (dynamic release) handling through one static entry point. It passes the
 * application context, two true flags and the sync start timing.
 */
package com.mpaas.hotpatch.adapter.api;

import com.alipay.android.phone.mobilecommon.dynamicrelease.HotPatchUtils;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * 该类为热补丁Adapter初始化类，工程上层由此代理热更新实现类。
 */
public class MPHotpatch {

    public static final String TAG = "MPHotpatch";

    /**
     * 初始化实现类
     */
    public static void init() {

        try {
            HotPatchUtils.trigDynamicRelease(LauncherApplicationAgent.getInstance().getApplicationContext(),true,true, StartTiming.WHEN_SYNC);
        } catch (Throwable e) {
            // Any Throwable, including errors, is only logged as a warning, so a failed start
            // never reaches the caller of init.
            LoggerFactory.getTraceLogger().warn(TAG, e);
        }
    }

}
