package com.netease.nrtc.sdk.common;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.sdk.common.YuvHelper (not served): written from the calls the modified SDK copies make. */
public class YuvHelper {
}
