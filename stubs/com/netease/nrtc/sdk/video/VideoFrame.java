package com.netease.nrtc.sdk.video;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.sdk.video.VideoFrame (not served): written from the calls the modified SDK copies make. */
public class VideoFrame {
}
