/* Stand-in for mPaaS's performance log ids. */
package com.alipay.mobile.common.logging.api.monitor;

public class PerformanceID {
    public static final String MONITORPOINT_PERFORMANCE = "performance";
}
