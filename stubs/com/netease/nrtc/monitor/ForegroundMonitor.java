package com.netease.nrtc.monitor;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.monitor.ForegroundMonitor (not served): written from the calls the modified SDK copies make. */
public class ForegroundMonitor {
}
