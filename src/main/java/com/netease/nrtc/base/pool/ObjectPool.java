/*
 * Keeps up to maxPoolSize instances in a fixed array used as a stack: offer pushes onto the top,
 * and poll pops the most recently offered one or falls back to create() when empty. It does no
 * locking.
 */
package com.netease.nrtc.base.pool;

public abstract class ObjectPool<T> implements Pools.AmountLimiter<T> {

    private final Object[] items;

    private int size;

    public ObjectPool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[maxPoolSize];
    }

    @Override
    public boolean offer(T instance) {
        // Duplicates are detected by reference identity, so the same object cannot be pooled
        // twice.
        if (contains(instance)) {
            return false;
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @Override
    public T poll() {
        if (size > 0) {
            int index = size - 1;
            T instance = (T) items[index];
            // Clears the slot so the pool no longer refers to the handed-out instance.
            items[index] = null;
            size--;
            return instance;
        }
        return create();
    }

    private boolean contains(T instance) {
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                return true;
            }
        }
        return false;
    }
}
