/*
 * Serializes offer and poll on a private lock so threads cannot race on the shared array and
 * count; the create() fallback in poll also runs under that lock.
 */
package com.netease.nrtc.base.pool;

public abstract class SynchronizedObjectPool<T> extends ObjectPool<T> {

    private final Object lock = new Object();

    public SynchronizedObjectPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public boolean offer(T instance) {
        synchronized (lock) {
            return super.offer(instance);
        }
    }

    @Override
    public T poll() {
        synchronized (lock) {
            return super.poll();
        }
    }
}
