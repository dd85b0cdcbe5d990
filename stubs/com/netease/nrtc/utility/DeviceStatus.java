package com.netease.nrtc.utility;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.utility.DeviceStatus (not served): written from the calls the modified SDK copies make. */
public class DeviceStatus {
}
