package com.netease.nrtc.video.capture.events;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.capture.events.CameraEventListener (not served): written from the calls the modified SDK copies make. */
public class CameraEventListener {
}
