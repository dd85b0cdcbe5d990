/* Stand-in for mPaaS's framework monitor: business reports go to the trace log. */
package com.alipay.mobile.framework;

import android.content.Context;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.Map;

public class FrameworkMonitor {
    private static FrameworkMonitor sInstance;

    private FrameworkMonitor() {
    }

    public static synchronized FrameworkMonitor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FrameworkMonitor();
        }
        return sInstance;
    }

    public void mtBizReport(String bizName, String subName, Map<String, String> params) {
        LoggerFactory.getTraceLogger().warn("FrameworkMonitor", bizName + "/" + subName + ": " + params);
    }
}
