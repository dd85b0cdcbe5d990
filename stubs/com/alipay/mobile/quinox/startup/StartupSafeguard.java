/* Stand-in for quinox's startup safeguard: pending-start flags and whether the last start crashed. */
package com.alipay.mobile.quinox.startup;

public class StartupSafeguard {
    private static final StartupSafeguard sInstance = new StartupSafeguard();

    private volatile boolean mStartupPending;
    private volatile boolean mInternalPreparePending;

    public static StartupSafeguard getInstance() {
        return sInstance;
    }

    public void setStartupPending(boolean pending) {
        mStartupPending = pending;
    }

    public boolean isStartupPending() {
        return mStartupPending;
    }

    public void setInternalPreparePending(boolean pending) {
        mInternalPreparePending = pending;
    }

    public boolean isInternalPreparePending() {
        return mInternalPreparePending;
    }

    /** No crash records are kept here, so the last start never counts as crashed. */
    public boolean isStartupCrash() {
        return false;
    }
}
