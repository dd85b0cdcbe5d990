/* Stand-in for the NetEase RTC SDK's IVideoCapturer: a video source and the observer it reports frames to. */
package com.netease.nrtc.sdk.video;

import android.content.Context;

import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public interface IVideoCapturer {

    interface VideoCapturerObserver {
        void onCapturerStarted(boolean success);

        void onCapturerStopped();

        void onByteBufferFrameCaptured(VideoFrame frame, int fps, int format, boolean frontFacing);

        void onTextureFrameCaptured(VideoFrame frame, int fps, boolean frontFacing);
    }

    void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, VideoCapturerObserver observer);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    void changeCaptureFormat(int width, int height, int framerate);

    int switchCamera();

    boolean hasMultipleCameras();

    int setFlash(boolean on);

    void setZoom(int zoom);

    int getCurrentZoom();

    int getMaxZoom();

    void setFocusAreas(float x, float y);

    void setMeteringAreas(float x, float y);
}
