/* Stand-in for mPaaS's transport executors. */
package com.alipay.mobile.common.transport.concurrent;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutorManager {
    private static TaskExecutorManager sInstance;
    private final ThreadPoolExecutor mH5Executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final ThreadPoolExecutor mDownloadExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private TaskExecutorManager() {
        mH5Executor.allowCoreThreadTimeOut(true);
        mDownloadExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized TaskExecutorManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskExecutorManager();
        }
        return sInstance;
    }

    public ThreadPoolExecutor getH5Executor() {
        return mH5Executor;
    }

    public ThreadPoolExecutor getDownloadExecutor() {
        return mDownloadExecutor;
    }
}
