/*
 * Runs queued intents one at a time on a background thread, either through the inherited
 * IntentService machinery or, when the flag set in the constructor from
 * OreoServiceUnlimited.isAtLeastO() is true, through its own HandlerThread and ServiceHandler. In
 * that second mode, onCreate builds the thread and handler, and onStartCommand, onStart and
 * onStartServiceFromBind all turn a start into a message carrying the intent and start id.
 * ServiceHandler passes that intent to onHandleIntent and then calls stopSelf with the id, and
 * onDestroy quits the looper. In the inherited mode, every lifecycle call is forwarded to
 * IntentService only after onCreate has run.
 */
package com.alipay.pushsdk.content;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * {@link android.app.IntentService}的封装子类，避免Oreo诸多限制的业务类必须继承本工具类。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public abstract class OreoServiceUnlimitedIntentService extends IntentService implements IOreoServiceUnlimited {

    /**
     * Looper of the worker thread built in onCreate's unlimited branch; onDestroy quits it to end
     * the thread.
     */
    private volatile Looper looper;
    /**
     * Stays null until onCreate runs in unlimited mode, which is why both start paths check it
     * before queuing.
     */
    private volatile ServiceHandler handler;
    private String workerName;
    /**
     * Fixed at construction, so every lifecycle method takes the same branch for the life of the
     * instance.
     */
    private boolean isOreoUnlimited = false;
    /**
     * Set at the end of onCreate in both modes; in inherited mode it gates the super calls,
     * because IntentService builds its own worker handler in its onCreate.
     */
    private boolean onCreateCalled = false;
    /**
     * Kept here because in unlimited mode onStartCommand computes its own return value instead of
     * asking IntentService.
     */
    private boolean intentRedelivery;

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public OreoServiceUnlimitedIntentService(String name) {
        super(name);
        this.workerName = name;
        this.isOreoUnlimited = OreoServiceUnlimited.isAtLeastO();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Inherited mode returns super's binder only after onCreate, else null; unlimited mode
        // returns a fresh WrappedBinder around this service on every bind.
        if (!isOreoUnlimited) {
            if (onCreateCalled) {
                return super.onBind(intent);
            }
            return null;
        } else {
            //封装IBinder
            return new OreoServiceUnlimited.WrappedBinder(null, this);
        }
    }

    @Override
    public void onCreate() {
        if (!isOreoUnlimited) {
            super.onCreate();
        } else {
            // HandlerThread handles its own work off the UI thread and is used
            // to create a message queue in a background thread
            HandlerThread thread = new HandlerThread("IntentService[" + workerName + "]");
            thread.start();

            // getLooper waits until the started thread has prepared its looper, so the handler
            // below is attached to a live queue.
            looper = thread.getLooper();
            handler = new ServiceHandler(looper);
        }
        onCreateCalled = true;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LoggerFactory.getTraceLogger().debug(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStart, intent: " + intent +
                ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited + ", isOnCreateCalled: " + onCreateCalled);
        if (!isOreoUnlimited) {
            if (onCreateCalled) {
                super.onStart(intent, startId);
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStart, must call onCreate first!");
            }
        } else {
            // For each start request, send a message to start a job and deliver the
            // start ID so we know which request we're stopping when we finish the job
            if (handler != null) {
                Message msg = handler.obtainMessage();
                // arg1 carries the start id so handleMessage can stop the service for exactly this
                // request; obj carries the intent to process.
                msg.arg1 = startId;
                msg.obj = intent;
                handler.sendMessage(msg);
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStart, use unlimited but service handler is empty!");
            }
        }
    }

    @Override
    public void onDestroy() {
        if (!isOreoUnlimited) {
            if (onCreateCalled) {
                super.onDestroy();
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onDestroy, use unlimited but service handler is empty!");
            }
        } else {
            if (looper != null) {
                // quitSafely lets messages already due finish first, so intents queued before
                // destruction are still handled.
                looper.quitSafely();
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onDestroy, use unlimited but service looper is empty!");
            }
        }
    }

    @Override
    public void onStartServiceFromBind(Intent intent) {
        // A bind-originated start has no start id, so -1 is queued and later handed to stopSelf.
        this.dispatchStart(intent, -1);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
        intentRedelivery = enabled;
    }

    /**
     * Same routing as onStart, reached from onStartCommand and onStartServiceFromBind with their
     * own start ids.
     */
    private void dispatchStart(Intent intent, int startId) {
        LoggerFactory.getTraceLogger().debug(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStartCompat, intent: " + intent +
                ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited + ", isOnCreateCalled: " + onCreateCalled);
        if (!isOreoUnlimited) {
            if (onCreateCalled) {
                super.onStart(intent, startId);
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStartCompat, must call onCreate first!");
            }
        } else {
            // For each start request, send a message to start a job and deliver the
            // start ID so we know which request we're stopping when we finish the job
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = startId;
                msg.obj = intent;
                handler.sendMessage(msg);
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStartCompat, use unlimited but service handler is empty!");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerFactory.getTraceLogger().debug(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStartCommand, intent: " + intent +
                ", flags: " + flags + ", startId: " + startId + ", isOreoUnlimited: " + isOreoUnlimited + ", isOnCreateCalled: " + onCreateCalled);
        if (!isOreoUnlimited) {
            if (onCreateCalled) {
                return super.onStartCommand(intent, flags, startId);
            } else {
                LoggerFactory.getTraceLogger().error(OreoServiceUnlimitedIntentService.class.getSimpleName(), "onStartCommand, must call onCreate first!");
                // Without onCreate the intent is dropped, and START_NOT_STICKY keeps the system
                // from restarting the service for it.
                return Service.START_NOT_STICKY;
            }
        } else {
            dispatchStart(intent, startId);
            // For example, after setIntentRedelivery(true) this returns START_REDELIVER_INTENT,
            // otherwise START_NOT_STICKY, matching what IntentService itself would return.
            return intentRedelivery ? Service.START_REDELIVER_INTENT : Service.START_NOT_STICKY;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            onHandleIntent((Intent)msg.obj);
            // stopSelf(int) stops the service only when this id is the most recent start, so newer
            // queued requests keep it alive.
            stopSelf(msg.arg1);
        }
    }
}
