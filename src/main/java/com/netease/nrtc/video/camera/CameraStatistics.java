/*
 * Watches whether capture is still delivering frames, on the thread that created the instance.
 * Every 2 seconds a task posted to that thread's Looper logs fps now and then and checks whether
 * any frame arrived in the period. Frames are counted through onFrameDelivered, which must be
 * called on the same thread. After two empty periods in a row the listener gets onCameraError and
 * the polling stops; stop removes the pending task.
 */
package com.netease.nrtc.video.camera;

import android.os.Handler;
import android.os.Looper;

import com.netease.nrtc.base.Trace;
import com.netease.nrtc.video.capture.events.CameraEventListener;

class CameraStatistics {

    private final static int CAMERA_OBSERVER_PERIOD_MS = 2000;
    private final static int CAMERA_FREEZE_REPORT_TIMEOUT_MS = 4000;

    private final CameraEventListener listener;
    private int frameCount;
    private int freezeCount;
    private int tickCount;
    private Handler handler;

    CameraStatistics(CameraEventListener listener) {
        this.listener = listener;
        this.frameCount = 0;
        this.freezeCount = 0;
        this.tickCount = 0;
        // Looper.myLooper() is the creating thread's looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler(Looper.myLooper());
        handler.postDelayed(statsTask, CAMERA_OBSERVER_PERIOD_MS);
    }

    private void assertHandlerThread() {
        // Enforces the single-thread rule: the counters are plain ints shared with statsTask.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    void onFrameDelivered() {
        assertHandlerThread();
        frameCount++;
    }

    private final Runnable statsTask = new Runnable() {
        @Override
        public void run() {
            // Fps is logged on the first tick and then every 30th, about once a minute. The value
            // is frames per 2 s period divided by 2; for example, 60 frames gives 30.
            int output = tickCount++ % 30;
            if (output == 0) {
                Trace.info("CameraStatistics_J", "Camera fps: " + Math.round((frameCount * 1000.0f / CAMERA_OBSERVER_PERIOD_MS)) + ".");
            }

            if (frameCount == 0) {
                freezeCount++;
                // With a 2000 ms period and a 4000 ms timeout, this fires on the second empty
                // period in a row. Returning without reposting ends the monitoring. With a null
                // listener the count keeps growing and polling continues.
                if (freezeCount * CAMERA_OBSERVER_PERIOD_MS >= CAMERA_FREEZE_REPORT_TIMEOUT_MS && listener != null) {
                    Trace.error("CameraStatistics_J", "Camera freezed.");
                    listener.onCameraError("Camera failure.");
                    return;
                }
            } else {
                freezeCount = 0;
            }
            // Reset each period so every tick measures only its own window.
            frameCount = 0;
            handler.postDelayed(this, CAMERA_OBSERVER_PERIOD_MS);
        }
    };

    public void stop() {
        handler.removeCallbacks(statsTask);
    }
}
