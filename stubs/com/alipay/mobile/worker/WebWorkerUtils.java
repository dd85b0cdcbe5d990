/* Stand-in for mPaaS worker (tiny-app service worker): worker log helpers. */
package com.alipay.mobile.worker;

import android.util.Log;

public class WebWorkerUtils {

    public static void workerErrorLogMonitor(String msg) {
        Log.w("WebWorker", String.valueOf(msg));
    }
}
