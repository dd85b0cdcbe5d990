/* Stand-in for mPaaS's application agent: the app's framework entry, holding the MicroApplicationContext. */
package com.alipay.mobile.framework;

import android.app.Application;
import android.content.ContextWrapper;

import java.util.Observable;
import java.util.Observer;

/**
 * LauncherApplication creates the agent and calls preInit, then postInit, on the framework's init
 * thread. The main thread announces through the wait-init observers (Boolean true / false) when
 * it starts and stops waiting for that init.
 */
public class LauncherApplicationAgent extends ContextWrapper {
    private static volatile LauncherApplicationAgent sInstance;
    private static final WaitInitObservable sWaitInitObservable = new WaitInitObservable();

    private final Application mApplication;
    private final Object mLauncherConfig;
    private final MicroApplicationContext mMicroApplicationContext;
    private final BundleContext mBundleContext;

    public LauncherApplicationAgent(Application application, Object launcherConfig) {
        super(application);
        mApplication = application;
        mLauncherConfig = launcherConfig;
        mMicroApplicationContext = new MicroApplicationContext(application);
        mBundleContext = new BundleContext(application);
        sInstance = this;
    }

    public static LauncherApplicationAgent getInstance() {
        return sInstance;
    }

    /** The application itself (callers assign it to Application). */
    @Override
    public Application getApplicationContext() {
        return mApplication;
    }

    public Object getLauncherConfig() {
        return mLauncherConfig;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public BundleContext getBundleContext() {
        return mBundleContext;
    }

    /** Runs first, before the framework's services are used; may block (e.g. for privacy consent). */
    public void preInit() {
    }

    /** Runs once the framework is initialised. */
    public void postInit() {
    }

    public static void addWaitInitObserver(Observer observer) {
        sWaitInitObservable.addObserver(observer);
    }

    public static void deleteWaitInitObserver(Observer observer) {
        sWaitInitObservable.deleteObserver(observer);
    }

    /** Called by the framework on the thread that starts (true) or stops (false) waiting for init. */
    public static void notifyWaitInit(boolean waiting) {
        sWaitInitObservable.notifyWaiting(waiting);
    }

    private static class WaitInitObservable extends Observable {
        void notifyWaiting(boolean waiting) {
            setChanged();
            notifyObservers(waiting);
        }
    }
}
