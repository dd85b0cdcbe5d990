package com.netease.nrtc.base.crypto;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.base.crypto.Md5Util (not served): written from the calls the modified SDK copies make. */
public class Md5Util {
}
