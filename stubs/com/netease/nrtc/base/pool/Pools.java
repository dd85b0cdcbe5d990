package com.netease.nrtc.base.pool;

/* Stand-in for the NetEase RTC SDK's Pools: the contract of a pool that hands out and takes back instances. */
public final class Pools {

    private Pools() {
    }

    public interface AmountLimiter<T> {

        boolean offer(T instance);

        T poll();

        T create();
    }
}
