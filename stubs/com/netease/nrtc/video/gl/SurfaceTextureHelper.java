/* Stand-in for the NetEase RTC SDK's SurfaceTextureHelper: owns the capture thread and the SurfaceTexture the camera draws into. Turning those images into textures needs a GL context, which is not available here, so the listener gets no frames. */
package com.netease.nrtc.video.gl;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class SurfaceTextureHelper {

    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final HandlerThread thread;
    private final Handler handler;
    private SurfaceTexture surfaceTexture;
    private OnTextureFrameAvailableListener listener;
    private int textureWidth;
    private int textureHeight;

    public SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(false);
        }
        return surfaceTexture;
    }

    public void setTextureSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        this.listener = listener;
    }

    public void stopListening() {
        listener = null;
    }

    public void returnTextureFrame() {
    }

    public void markFrameReceived() {
    }

    public void checkIsOnHandlerThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Wrong thread");
        }
    }

    public boolean postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        return handler.postAtTime(runnable, token, uptimeMillis);
    }

    public void cancelTasks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void dispose() {
        stopListening();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        thread.quitSafely();
    }
}
