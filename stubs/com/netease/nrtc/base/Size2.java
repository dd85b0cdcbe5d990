package com.netease.nrtc.base;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.base.Size2 (not served): written from the calls the modified SDK copies make. */
public class Size2 {
}
