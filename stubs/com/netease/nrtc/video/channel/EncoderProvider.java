package com.netease.nrtc.video.channel;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.video.channel.EncoderProvider (not served): written from the calls the modified SDK copies make. */
public class EncoderProvider {
}
