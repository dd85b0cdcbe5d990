package com.netease.nrtc.base;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.base.Trace (not served): written from the calls the modified SDK copies make. */
public class Trace {
}
