package com.netease.nrtc.base.codec;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.base.codec.HexEncoder (not served): written from the calls the modified SDK copies make. */
public class HexEncoder {
}
