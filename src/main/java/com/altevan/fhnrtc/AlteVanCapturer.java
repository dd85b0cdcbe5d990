/*
 * Keeps one lazily created external video capturer for the NetEase AVChat SDK. Its start, stop,
 * format-change and dispose methods do nothing. The capture-started, capture-stopped and frame
 * callbacks pass straight through to the SDK base class. getImg only raises the isSnap flag.
 */
package com.altevan.fhnrtc;

import com.netease.nimlib.sdk.avchat.video.AVChatExternalVideoCapturer;

public class AlteVanCapturer extends AVChatExternalVideoCapturer {

    private static AlteVanCapturer instance;
    
    private boolean isSnap = false;
    
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AlteVanCapturer getInstance(){
        if (instance==null) {
            instance = new AlteVanCapturer();
        }
        return instance;
    }
    
    /**
     * 获取截图
     */
    public void getImg(){
        isSnap = true;
    }
    
    @Override
    public void startCapture(int height, int width, int fps) {
        
    }

    @Override
    public void stopCapture() throws InterruptedException {
        
    }

    @Override
    public void changeCaptureFormat(int height, int width, int fps) {
        
    }

    @Override
    public void dispose() {
        
    }
    @Override
    public void onCapturerStarted(boolean b) {
        super.onCapturerStarted(b);
    }
    @Override
    public void onCapturerStopped() {
        super.onCapturerStopped();
    }
    @Override
    public int onByteBufferFrameCaptured(byte[] data, int length,
            int width, int height, int rotation, int fps, int format, long timeStamp,
            boolean isMain) {
        // Passes each frame on with all arguments unchanged and returns whatever the base class
        // reports.
        return super.onByteBufferFrameCaptured(data, length, width, height, rotation, fps, format,
                timeStamp, isMain);
    }
    
}
