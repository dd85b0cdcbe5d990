/* Stand-in for the NetEase AVChat SDK's AVChatExternalVideoCapturer: an app-fed video source; frames go to the engine, which is not available here, so they are not taken. */
package com.netease.nimlib.sdk.avchat.video;

public abstract class AVChatExternalVideoCapturer {

    private boolean started;

    public abstract void startCapture(int width, int height, int fps);

    public abstract void stopCapture() throws InterruptedException;

    public abstract void changeCaptureFormat(int width, int height, int fps);

    public abstract void dispose();

    public void onCapturerStarted(boolean success) {
        started = success;
    }

    public void onCapturerStopped() {
        started = false;
    }

    /** Returns 0 when the engine took the frame; there is no engine, so -1. */
    public int onByteBufferFrameCaptured(byte[] data, int length, int width, int height, int rotation, int fps, int format, long timeStamp, boolean isMain) {
        return -1;
    }
}
