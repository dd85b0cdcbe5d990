package com.netease.nrtc.compat;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.compat.CompatIdHelper (not served): written from the calls the modified SDK copies make. */
public class CompatIdHelper {
}
