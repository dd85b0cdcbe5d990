/*
 * Runs delayed recognition tasks on a private background looper and keeps at most one task
 * pending, because each post cancels whatever was queued before. closeFrameRecognize quits the
 * thread. After that, posts are dropped until initHandlerThread starts a new one.
 */
package com.alipay.mobile.scansdk.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public class ViewFrameRecognizer {
    private HandlerThread thread;
    private Handler handler;

    public static final String TAG = "ViewFrameRecognizeHandler";
    public static final long DEFAULT_DELAY_MS = 5000;

    public ViewFrameRecognizer() {
        initHandlerThread();
    }

    public void initHandlerThread() {
        // Rebuilds the thread and handler only when none exists or the old thread has quit.
        if(thread == null || !thread.isAlive()) {
            thread = new HandlerThread("viewRecognizeThread", -1);
            thread.start();
            handler = new Handler(thread.getLooper());
            Logger.d(TAG, "initHandlerAndThread");
        }
    }

    public void postFrameRecognize(Runnable runnable, long delayTime) {
        if(!thread.isAlive()) {
            Logger.d(TAG, "postFrameRecognizeDelay thread dead");
            return;
        }

        // Clearing first means a new post replaces an earlier pending task rather than joining it.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, delayTime);
        Logger.d(TAG, "postFrameRecognizeDelay delayTime=", delayTime);
    }

    public void closeFrameRecognize() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if(thread != null) {
            thread.quit();
        }
        Logger.d(TAG, "closeFrameRecognize");
    }
}
