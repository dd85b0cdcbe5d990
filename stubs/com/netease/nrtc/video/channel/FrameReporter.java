package com.netease.nrtc.video.channel;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.channel.FrameReporter (not served): written from the calls the modified SDK copies make. */
public class FrameReporter {
}
