package com.netease.nrtc.base.device;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.base.device.DeviceUtils (not served): written from the calls the modified SDK copies make. */
public class DeviceUtils {
}
