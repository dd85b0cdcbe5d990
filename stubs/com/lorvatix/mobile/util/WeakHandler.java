/* Stand-in for the SIP keyboard SDK's weak handler: a Handler that holds its owner weakly and drops messages once it is gone. */
package com.lorvatix.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> ref;

    public WeakHandler(T target) {
        super(Looper.getMainLooper());
        this.ref = new WeakReference<T>(target);
    }

    public WeakHandler(T target, Looper looper) {
        super(looper);
        this.ref = new WeakReference<T>(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        T target = ref.get();
        if (target != null) {
            handleMessage(msg, target);
        }
    }

    protected void handleMessage(Message msg, T target) {
        onMessage(msg, target);
    }

    protected void onMessage(Message msg, T target) {
    }
}
