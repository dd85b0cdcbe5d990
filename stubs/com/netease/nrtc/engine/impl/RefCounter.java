package com.netease.nrtc.engine.impl;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.engine.impl.RefCounter (not served): written from the calls the modified SDK copies make. */
public class RefCounter {
}
