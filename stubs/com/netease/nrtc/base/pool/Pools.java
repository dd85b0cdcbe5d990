/* Stand-in for the NetEase RTC SDK's Pools: the contract of a pool that hands out and takes back instances. */
package com.netease.nrtc.base.pool;

public final class Pools {

    private Pools() {
    }

    public interface AmountLimiter<T> {

        boolean offer(T instance);

        T poll();

        T create();

        T newInstance();

        /** An instance from the pool, or a new one when it is empty. */
        default T obtain() {
            return poll();
        }

        /** Gives an instance back; false when the pool keeps no more. */
        default boolean recycle(T instance) {
            return offer(instance);
        }
    }
}
