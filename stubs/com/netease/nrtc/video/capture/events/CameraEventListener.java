/* Stand-in for the NetEase RTC SDK's CameraEventListener: camera state events. */
package com.netease.nrtc.video.capture.events;

public interface CameraEventListener {
    void onCameraError(String description);

    void onCameraDisconnected();

    void onCameraOpening(String cameraName);

    void onCameraOpened(String cameraName);

    void onFirstFrameAvailable();

    void onCameraClosed();
}
