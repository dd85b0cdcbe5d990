package com.netease.nrtc.utility.video;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.utility.video.YuvDumper (not served): written from the calls the modified SDK copies make. */
public class YuvDumper {
}
