package com.netease.nrtc.video.process;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.process.FrameFilter (not served): written from the calls the modified SDK copies make. */
public class FrameFilter {
}
