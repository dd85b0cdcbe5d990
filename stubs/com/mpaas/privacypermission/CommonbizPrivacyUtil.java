/* Stand-in for mPaaS's privacy helper beside PermissionGate: whether the terms dialog is due, and opening the gate on consent. */
package com.mpaas.privacypermission;

import android.content.Context;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;

public class CommonbizPrivacyUtil {
    private static final String TAG = "CommonbizPrivacyUtil";

    /** The terms of service must be shown (and agreed) while the user has not agreed to them. */
    public static boolean shouldShowTermsOfServiceDialog(Context context) {
        return !PrivacyUtil.isUserAgreed(context);
    }

    /** Called once the consent is recorded: releases the threads waiting at the gate and runs its callbacks. */
    public static void onUserAgreed(Context context) {
        DeviceInfo.createInstance(context);
        PermissionGate gate = PermissionGate.getInstance();
        TraceLogger.i(TAG, "onUserAgreed, gate=" + gate);
        if (gate == null) {
            return;
        }
        gate.getPermissionGateCountDownLatch().countDown();
        gate.notifyPrivacyAgreed();
    }
}
