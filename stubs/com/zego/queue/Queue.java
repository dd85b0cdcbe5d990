/* Stand-in for Zego LiveRoom's Queue: the queue service is a server that is not reachable here, so a login reports a network error. */
package com.zego.queue;

import android.os.Handler;
import android.os.Looper;

public class Queue {

    /** Error code reported when the queue server cannot be reached. */
    public static final int ERROR_NO_CONNECTION = -1;

    private static Queue instance;
    private QueueDelegate queueDelegate;
    private CustomerDelegate customerDelegate;
    private UserType userType;

    public static synchronized Queue sharedQueue() {
        if (instance == null) {
            instance = new Queue();
        }
        return instance;
    }

    public void start(UserType type) {
        this.userType = type;
    }

    public void stop() {
        userType = null;
    }

    public void setQueueDelegate(QueueDelegate delegate) {
        this.queueDelegate = delegate;
    }

    public void setCustomerDelegate(CustomerDelegate delegate) {
        this.customerDelegate = delegate;
    }

    public void userLogin(String token) {
        final QueueDelegate delegate = queueDelegate;
        if (delegate == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                delegate.onUserLogin(ERROR_NO_CONNECTION);
            }
        });
    }
}
