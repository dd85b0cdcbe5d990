package com.netease.nrtc.video.frame;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.frame.JavaI420Buffer (not served): written from the calls the modified SDK copies make. */
public class JavaI420Buffer {
}
