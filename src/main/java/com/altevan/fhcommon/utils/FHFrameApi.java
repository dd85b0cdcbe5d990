/*
 * Contract for a timer-driven frame source whose callback receives a frame buffer with its width
 * and height.
 */
package com.altevan.fhcommon.utils;

public interface FHFrameApi {

    interface FHRtcFrameCallBack {
        void sendRtcFrame(byte[] buff, int width, int height);
    }

    void initTimer();

    void startTimer(FHRtcFrameCallBack fhRtcFrameCallBack);

    void cancelTimer();


}
