package com.netease.nrtc.stats;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.stats.ApmStats (not served): written from the calls the modified SDK copies make. */
public class ApmStats {
}
