/* Stand-in for mPaaS's page tracking: page events go to the trace log. */
package com.alipay.mobile.monitor.track;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class TrackIntegrator {
    private static final TrackIntegrator sInstance = new TrackIntegrator();

    public static TrackIntegrator getInstance() {
        return sInstance;
    }

    public void onPageFinishInitializing() {
        LoggerFactory.getTraceLogger().info("TrackIntegrator", "page finished initializing");
    }
}
