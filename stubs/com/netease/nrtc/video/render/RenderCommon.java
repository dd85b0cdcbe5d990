package com.netease.nrtc.video.render;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.render.RenderCommon (not served): written from the calls the modified SDK copies make. */
public class RenderCommon {
}
