package com.netease.nrtc.video.capture;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.capture.CameraCapturerBase (not served): written from the calls the modified SDK copies make. */
public class CameraCapturerBase {
}
