/* Stand-in for mPaaS's synchronous future: the task runs on the caller's thread when its result is asked for. */
package com.alipay.mobile.common.transport.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SyncFutureTask<T> extends FutureTask<T> {
    public SyncFutureTask(Callable<T> callable) {
        super(callable);
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        if (!isDone()) {
            run();
        }
        return super.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!isDone()) {
            run();
        }
        return super.get(timeout, unit);
    }
}
