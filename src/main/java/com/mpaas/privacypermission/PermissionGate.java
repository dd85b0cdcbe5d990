/*
 * Gates app startup behind the user's acceptance of the terms of service, as a process-wide
 * singleton built by createInstance only when PrivacyUtil.NEW_PRIVACY is set. A startup thread
 * calls waitForUserConform, which stores the MicroApplicationContext, opens mPreInit and, if
 * shouldWaitForUserConfirm says so, blocks on mPermissionGate. update() gets Boolean wait-init
 * notices from LauncherApplicationAgent. When the main thread starts waiting for init, it opens
 * the gate so the two threads cannot deadlock, and reports the event if a thread was blocked.
 * Callbacks added through registerPrivacyCallback are run once each, on a new thread, by
 * notifyPrivacyAgreed.
 */
package com.mpaas.privacypermission;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.FrameworkMonitor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.quinox.startup.StartupSafeguard;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 核心功能：
 * 1、监听Activity生命周期
 * 2、支持用户同意协议后回调通知,具体检索onTermsOfUseAgreed
 * 3、提供需要用户同意协议才能继续执行业务的方式 waitForUserConform
 * 4、监听主线程等待初始化的状态，防止死锁
 */
public class PermissionGate implements Observer {
    public static final String TAG = "PermissionGate";

    /**
     * Activity lifecycle listener, registered with the Application in the constructor and exposed
     * unchanged through its getter.
     */
    private final PPLifeCycle mPermissionGateActivityLifeCycle;

    private final Context mApplicationContext;

    /**
     * Opened once at the start of waitForUserConform, after mMicroApplicationContext is set, so
     * code awaiting it via getPreInitCountDownLatch sees that context.
     */
    private CountDownLatch mPreInit = new CountDownLatch(1);
    /**
     * One-shot gate: once it reaches zero it is never recreated here, so every later await in
     * waitForUserConform returns at once.
     */
    private CountDownLatch mPermissionGate = new CountDownLatch(1);

    private MicroApplicationContext mMicroApplicationContext;

    /**
     * True only while a thread is blocked in mPermissionGate.await(); read by
     * shouldWaitForUserConfirm, update and the deadlock report.
     */
    private volatile AtomicBoolean misWaitingUserConform = new AtomicBoolean(false);

    /**
     * Mirrors the last Boolean that update() received on the main thread.
     */
    private volatile AtomicBoolean mIsWaitingInitOnMainThread = new AtomicBoolean(false);

    /**
     * Copy-on-write so callbacks can be added or removed from any thread while notifyPrivacyAgreed
     * takes its snapshot; the same callback added twice is held once.
     */
    private final CopyOnWriteArraySet<PrivacyCallback> mPrivacyCallbacks = new CopyOnWriteArraySet<>();


    /**
     * Identifies who is asking shouldWaitForUserConfirm; QUINOX gets a narrower rule than the
     * other values.
     */
    public @interface Caller {
        int QUINOX = 1;
        int LOGIN_GUIDE_HELPER = 2;
        int WAIT_FOR_USER_CONFIRM = 3;
    }

    public PPLifeCycle getPermissionGateActivityLifeCycle() {
        return mPermissionGateActivityLifeCycle;
    }

    public CountDownLatch getPreInitCountDownLatch() {
        return mPreInit;
    }

    public CountDownLatch getPermissionGateCountDownLatch() {
        return mPermissionGate;
    }

    private PermissionGate(Application application) {
        mPermissionGateActivityLifeCycle = new PPLifeCycle();
        mApplicationContext = application;
        application.registerActivityLifecycleCallbacks(mPermissionGateActivityLifeCycle);
    }

    /**
     * Stays null when NEW_PRIVACY is false, so getInstance callers must handle null.
     */
    private static PermissionGate sInstance;

    public static void createInstance(Application application) {
        if (!PrivacyUtil.NEW_PRIVACY ) {
            return;
        }

        // Later calls are no-ops, so the first Application passed in is the one whose activities
        // are tracked.
        if (sInstance == null) {
            sInstance = new PermissionGate(application);

            try {
                // If this fails, the instance is still kept; it just gets no wait-init updates.
                LauncherApplicationAgent.addWaitInitObserver(sInstance);
            } catch (Throwable throwable) {
                TraceLogger.w(TAG, "addWaitInitObserver fail:" + throwable);
            }
        }
    }

    public static PermissionGate getInstance() {
        return sInstance;
    }

    public void registerPrivacyCallback(PrivacyCallback callback) {
        TraceLogger.d(TAG, "registerPrivacyCallback: " + callback);
        if (callback != null) {
            mPrivacyCallbacks.add(callback);
        }
    }

    public void unregisterPrivacyCallback(PrivacyCallback callback) {
        TraceLogger.d(TAG, "unregisterPrivacyCallback: " + callback);
        if (callback != null) {
            mPrivacyCallbacks.remove(callback);
        }
    }

    /**
     * With an empty set nothing runs, not even the UTDID refresh. Otherwise the set is copied and
     * cleared, so each registration is notified at most once, and callbacks added afterwards wait
     * for a later call.
     */
    void notifyPrivacyAgreed() {
        TraceLogger.d(TAG, "notifyPrivacyAgreed() called");
        if (!mPrivacyCallbacks.isEmpty()) {
            //handle member variable modified in worker thread thread...
            final PrivacyCallback[] callbacks = mPrivacyCallbacks.toArray(new PrivacyCallback[0]);
            mPrivacyCallbacks.clear();

            // Work runs on a new thread rather than the caller's; DeviceInfo is created and its
            // UTDID refreshed before any callback is invoked, so callbacks see the new id.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //重新生成utdid
                    DeviceInfo.createInstance(mApplicationContext);
                    DeviceInfo.getInstance().refreashUtDid();

                    for (PrivacyCallback callback : callbacks) {
                        TraceLogger.d(TAG, "onTermsOfUseAgreed: " + callback);
                        callback.onTermsOfUseAgreed();
                    }
                }
            }, "onTermsOfUseAgreed-callback").start();
        }
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public void waitForUserConform(Context context, MicroApplicationContext microApplicationContext) {
        mMicroApplicationContext = microApplicationContext;
        // Counted down before any blocking, so pre-init waiters are not held until the user
        // decides.
        mPreInit.countDown();
        TraceLogger.i(TAG, "waitForUserConform() start. mPreInit.countDown()");

        boolean shouldWaitForUserConfirm = shouldWaitForUserConfirm(context, Caller.WAIT_FOR_USER_CONFIRM);
        TraceLogger.w(TAG, "waitForUserConform().shouldWaitForUserConfirm:" + shouldWaitForUserConfirm
                + ", mIsWaitingInitOnMainThread:" + mIsWaitingInitOnMainThread);
        if (shouldWaitForUserConfirm) {
            // If the main thread is already waiting for init, blocking here would deadlock, so the
            // method only reports and returns.
            if (mIsWaitingInitOnMainThread.get()) {
                reportPermissionDeadlock();
            } else {

                TraceLogger.i(TAG, "mPermissionGate.await() start:" + mPermissionGate.getCount());
                try {
                    // Set before await so that update() can tell a thread is parked and report it.
                    misWaitingUserConform.set(true);
                    mPermissionGate.await();
                    misWaitingUserConform.set(false);
                    TraceLogger.i(TAG, "recover StartupPending and InternalPreparePending monitor");
                    // Once the gate opens, the StartupSafeguard startup-pending and
                    // internal-prepare-pending flags are set back to true, which the log calls
                    // recovering those monitors. An exception from await skips this and is only
                    // logged.
                    StartupSafeguard.getInstance().setStartupPending(true);
                    StartupSafeguard.getInstance().setInternalPreparePending(true);
                } catch (Exception e) {
                    TraceLogger.w(TAG, e);
                } finally {
                    TraceLogger.i(TAG, "mPermissionGate.await() end");
                }
            }
        }
        TraceLogger.w(TAG, "waitForUserConform() end.");
    }

    /**
     * QUINOX gets true only when NEW_PRIVACY is on and the terms dialog should show. Other callers
     * get true when the dialog should show, whatever NEW_PRIVACY is, or when a thread is already
     * blocked on the gate. Example: caller 2, dialog not needed, but misWaitingUserConform true,
     * gives true.
     */
    public boolean shouldWaitForUserConfirm(Context context, int caller) {
        TraceLogger.d(TAG, "shouldWaitForUserConfirm: context=" + context + ", caller=" + caller);
        if (caller == Caller.QUINOX) {
            if (PrivacyUtil.NEW_PRIVACY) {
                if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(context)) {
                    TraceLogger.d(TAG, "should show TOS dialog");
                    return true;
                }
                return false;
            } else {
                return false;
            }
        } else {

            if (CommonbizPrivacyUtil.shouldShowTermsOfServiceDialog(context)) {

                TraceLogger.d(TAG, "should show TOS dialog");
                return true;

            } else if (caller != Caller.QUINOX && misWaitingUserConform.get()) {

                // A thread already waiting means the gate is still closed, so non-QUINOX callers
                // wait too, even when the dialog check says no.
                TraceLogger.d(TAG, "misWaitingUserConform is true");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Acts only when called on the main thread; calls from other threads, or with no main looper,
     * are ignored. data is cast to Boolean: true means the main thread has begun waiting for init.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (Looper.getMainLooper() == null) {
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mIsWaitingInitOnMainThread.set((Boolean) data);
            if ((Boolean) data) {
                // The stack is logged only when waiting starts, to show what made the main thread
                // wait.
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread, new Throwable("stack"));
            } else {
                TraceLogger.w(TAG, "update, mIsWaitingInitOnMainThread=" + mIsWaitingInitOnMainThread);
            }
            if (mIsWaitingInitOnMainThread.get()) {
                //唤醒等待协议的线程，避免主线程等待初始化时死锁
                if (getPermissionGateCountDownLatch().getCount() != 0) {
                    TraceLogger.w(TAG, "CountDown PermissionGateCountDownLatch, misWaitingUserConform=" + misWaitingUserConform);
                    getPermissionGateCountDownLatch().countDown();
                }
                // A report is sent only if a thread was actually blocked on the gate when it was
                // opened.
                if (misWaitingUserConform.get()) {
                    reportPermissionDeadlock();
                }
            }
        }
    }

    /**
     * 上报主线程等待初始化与等待用户同意协议之间的死锁，附带主线程堆栈
     */
    private void reportPermissionDeadlock() {
        // Builds a Throwable carrying the main thread's current stack and sends it with the
        // waiting flag through FrameworkMonitor. Any failure, such as a null
        // mMicroApplicationContext before waitForUserConform has run, is caught and logged, not
        // passed to the caller.
        try {
            Map<String, String> extParam = new HashMap<>();
            Throwable ex = new Throwable("reportPermissionDeadlock, isWaitingUserConform:" + misWaitingUserConform.toString());
            ex.setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
            extParam.put("StackTrace", Log.getStackTraceString(ex));
            TraceLogger.e(TAG, ex);
            FrameworkMonitor.getInstance(mMicroApplicationContext.getApplicationContext()).mtBizReport(
                    "PermissionGate", misWaitingUserConform.toString(), extParam);
        } catch (Throwable throwable) {
            TraceLogger.e(TAG, throwable);
        }
    }
}
