/* Stand-in for the NetEase RTC SDK's RefCounter: counts references and runs the release action when the count drops to zero. */
package com.netease.nrtc.engine.impl;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCounter {

    private final AtomicInteger count;
    private final Runnable onZero;

    public RefCounter(Runnable onZero, boolean startRetained) {
        this.onZero = onZero;
        this.count = new AtomicInteger(startRetained ? 1 : 0);
    }

    public void retain() {
        count.incrementAndGet();
    }

    public void release() {
        if (count.decrementAndGet() == 0 && onZero != null) {
            onZero.run();
        }
    }
}
