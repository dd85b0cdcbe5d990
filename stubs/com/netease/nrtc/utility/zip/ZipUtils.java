package com.netease.nrtc.utility.zip;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.utility.zip.ZipUtils (not served): written from the calls the modified SDK copies make. */
public class ZipUtils {
}
