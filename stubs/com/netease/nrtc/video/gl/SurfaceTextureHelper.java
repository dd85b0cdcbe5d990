package com.netease.nrtc.video.gl;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.gl.SurfaceTextureHelper (not served): written from the calls the modified SDK copies make. */
public class SurfaceTextureHelper {
}
