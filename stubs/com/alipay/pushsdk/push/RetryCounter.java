/* Stand-in for mPaaS push SDK's reconnect counter. */
package com.alipay.pushsdk.push;

public final class RetryCounter {
    private static int count = 0;

    public static synchronized int getCount() {
        return count;
    }

    public static synchronized void increase() {
        count++;
    }

    public static synchronized void reset() {
        count = 0;
    }
}
