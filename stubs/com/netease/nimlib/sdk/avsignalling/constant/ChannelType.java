package com.netease.nimlib.sdk.avsignalling.constant;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.constant.ChannelType (not served): written from the calls the modified SDK copies make. */
public class ChannelType {
}
