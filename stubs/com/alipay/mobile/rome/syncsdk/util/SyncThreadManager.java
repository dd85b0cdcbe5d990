/* Stand-in for mPaaS sync's thread manager: one worker thread per thread type, running tasks in order. */
package com.alipay.mobile.rome.syncsdk.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SyncThreadManager {
    public enum ThreadType {
        SYNC_DISPATCH
    }

    private static final SyncThreadManager INSTANCE = new SyncThreadManager();
    private final Map<ThreadType, ExecutorService> executors = new ConcurrentHashMap<ThreadType, ExecutorService>();

    public static SyncThreadManager getInstance() {
        return INSTANCE;
    }

    public void execute(ThreadType type, Runnable task) {
        ExecutorService executor = executors.get(type);
        if (executor == null) {
            synchronized (this) {
                executor = executors.get(type);
                if (executor == null) {
                    executor = Executors.newSingleThreadExecutor();
                    executors.put(type, executor);
                }
            }
        }
        executor.execute(task);
    }
}
