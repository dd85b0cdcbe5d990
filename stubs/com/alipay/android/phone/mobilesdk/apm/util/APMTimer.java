/* Stand-in for mPaaS's APM timer: runs delayed tasks on a background thread. */
package com.alipay.android.phone.mobilesdk.apm.util;

import android.os.Handler;
import android.os.HandlerThread;

public class APMTimer {
    private static APMTimer sInstance;
    private final Handler mHandler;

    private APMTimer() {
        HandlerThread thread = new HandlerThread("APMTimer");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static synchronized APMTimer getInstance() {
        if (sInstance == null) {
            sInstance = new APMTimer();
        }
        return sInstance;
    }

    public boolean post(Runnable task) {
        return mHandler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return mHandler.postDelayed(task, delayMillis);
    }
}
