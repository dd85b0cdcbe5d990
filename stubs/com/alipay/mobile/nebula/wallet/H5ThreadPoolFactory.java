/* Stand-in for mPaaS H5 container (Nebula): thread factory and rejection policy of the container's pools. */
package com.alipay.mobile.nebula.wallet;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class H5ThreadPoolFactory {

    /** Names its threads name-1, name-2, ... */
    public static class H5SingleThreadFactory implements ThreadFactory {

        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        public H5SingleThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + "-" + count.incrementAndGet());
        }
    }

    /** A full queue drops its oldest task to take the new one. */
    public static class DiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy implements RejectedExecutionHandler {
    }
}
