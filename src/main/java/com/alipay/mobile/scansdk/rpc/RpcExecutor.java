/*
 * Lazily created singleton around one single-thread executor whose thread is named "ScanRpcThread"
 * and runs at maximum priority. Submitted Runnables therefore run one at a time, in submission
 * order. The constructor's first queued task records that thread's id for getThreadId. shutdown
 * stops the executor and drops the singleton, so the next getInstance builds a fresh executor and
 * thread.
 */
package com.alipay.mobile.scansdk.rpc;

import android.os.Process;
import android.util.Log;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")

public class RpcExecutor {
    public final static String TAG = "ScanRpcExecutor";

    private ExecutorService executor;
    private static RpcExecutor instance;
    private static volatile long threadId;

    public static RpcExecutor getInstance() {
        Log.d(TAG, "getInstance(): " +instance);
        // The unlocked check avoids taking the lock on every call. The second check inside the
        // lock stops two racing threads from both building an instance.
        if(instance == null) {
            synchronized (RpcExecutor.class) {
                if (instance == null) {
                    instance = new RpcExecutor();
                }
            }
        }
        return instance;
    }

    private RpcExecutor() {
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(null, r, "ScanRpcThread");
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        });

        // 记录执行线程的 tid
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (RpcExecutor.class) {
                    RpcExecutor.threadId = Process.myTid();
                }
            }
        });
    }

    public void submit(Runnable r) {
        if(executor != null) {
            // After shutdown, execute throws RejectedExecutionException, for example on a
            // reference kept from before shutdown(). The exception is logged and the task is
            // dropped.
            try {
                executor.execute(r);
            } catch (Exception e) {
                Logger.d(TAG, e.getMessage());
            }
        } else {
            Logger.e(TAG, "Executor is dead");
        }
    }

    public static void shutdown() {
        Logger.d(TAG, "close(): mInstance=null? ", instance==null);
        synchronized (RpcExecutor.class) {
            if(instance != null) {
                if(instance.executor != null && !instance.executor.isShutdown() && !instance.executor.isTerminated()) {
                    instance.executor.shutdown();
                }
                instance = null;
            }
        }
    }

    /**
     * Synchronized on the class, which is the same lock the recording task takes when it writes
     * threadId.
     */
    public synchronized static long getThreadId() {
        return threadId;
    }
}
