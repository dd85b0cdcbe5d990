/*
 * Runs screen capture as an Android service: each start command may promote the service to the
 * foreground, builds a MediaProjection from the intent's extras and hands it to a shared capture
 * object before starting it. The capture object is a static field set through setScreenCapture, so
 * it must be supplied before the service is started. onDestroy undoes the start in reverse,
 * stopping capture first and then the projection.
 */
package com.altevan.fhcommon.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.IBinder;

import com.altevan.fhcommon.base.capture.FHScreenCapture;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.params.FHCommonParams;

/**
 * 屏幕共享
 */
public class FHScreenService extends Service {

    private static String TAG = FHScreenService.class.getSimpleName();

    /**
     * Static, so every instance of the service uses the same capture object, and onDestroy does
     * not clear it.
     */
    private static FHScreenCapture screenCapture;
    private MediaProjection mediaProjection;
    private MediaProjectionManager mediaProjectionManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service only runs when it is started.
        return null;
    }

    private void addError(String method) {
        FHLog.addLog(method);
    }

    public static void setScreenCapture(FHScreenCapture screenCapture) {
        FHScreenService.screenCapture = screenCapture;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        // Capture is stopped only while it reports itself running, so a capture that was never
        // started is not stopped.
        if (screenCapture != null && screenCapture.isStart()) {
            screenCapture.stopCapture();
        }
        if (mediaProjection != null) {
            // Stopping the projection releases the system capture session; nulling it lets the
            // next start command build a fresh one.
            mediaProjection.stop();
            mediaProjection = null;
        }
        if (mediaProjectionManager != null) {
            mediaProjectionManager = null;
        }
        FHLog.addLog("Screen onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (FHCommonParams.getScreenNotification() != null) {
            // The service enters the foreground, with a fixed notification id, only when a screen
            // notification has been configured.
            startForeground(110101, FHCommonParams.getScreenNotification());
        }
        FHLog.addLog("Screen onStartCommand");
        if (mediaProjectionManager == null) {
            mediaProjectionManager = (MediaProjectionManager) getApplicationContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        // The result code and projection data come from the "code" and "data" extras; a missing
        // code arrives as -1. A null intent (a sticky restart) gives no projection.
        mediaProjection = intent == null ? null : mediaProjectionManager.getMediaProjection(intent.getIntExtra("code", -1), (Intent) intent.getParcelableExtra("data"));
        // On either failure the method only logs and still returns normally, leaving the service
        // running without capture.
        if (mediaProjection == null) {
            addError("startScreen出错，mediaProjection创建失败！");
        } else if (screenCapture == null) {
            addError("startScreen出错，screenCapture为空！");
        } else {
            screenCapture.setProjection(mediaProjection);
            screenCapture.startCapture();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
