/*
 * Callback type that local_ivw.wIvwStart takes; one method, receiving a string and an int.
 */
package com.iflytek.local_ivw;

public interface ivwListener {
    public abstract void onMVWWakeup(String json, int id);
}
