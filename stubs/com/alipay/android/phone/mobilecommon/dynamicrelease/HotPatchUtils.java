/* Stand-in for mPaaS dynamic release's trigger: there is no dynamic-release (MDS) server here, so nothing is fetched. */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class HotPatchUtils {
    public static void trigDynamicRelease(Context context, boolean fromUser, boolean force, int startTiming) {
        LoggerFactory.getTraceLogger().warn("DynamicRelease",
                "trigDynamicRelease(timing=" + startTiming + "): no dynamic release server, no patches fetched");
    }
}
