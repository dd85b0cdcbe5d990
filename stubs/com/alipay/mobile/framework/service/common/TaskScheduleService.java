/* Stand-in for mPaaS's task scheduler service: executors by schedule type. */
package com.alipay.mobile.framework.service.common;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskScheduleService {
    public enum ScheduleType {
        URGENT_DISPLAY, URGENT, NORMAL, IO, RPC, SYNC, MMS_HTTP, MMS_DJANGO, ORDERED
    }

    public abstract ThreadPoolExecutor acquireExecutor(ScheduleType type);

    public abstract ScheduledExecutorService acquireScheduledExecutor();

    public void parallelExecute(Runnable task, String name) {
        acquireExecutor(ScheduleType.NORMAL).execute(task);
    }

    public abstract ScheduledFuture<?> schedule(Runnable task, String name, long delay, TimeUnit unit);
}
