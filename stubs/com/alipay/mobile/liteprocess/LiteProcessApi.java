/* Stand-in for mPaaS's lite-process API: the app runs in one main process, no lite processes. */
package com.alipay.mobile.liteprocess;

public class LiteProcessApi {
    public static boolean isLiteProcess() {
        return false;
    }

    public static boolean isMainProcess() {
        return true;
    }
}
