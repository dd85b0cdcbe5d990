package com.netease.nimlib.sdk.avsignalling.model;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo (not served): written from the calls the modified SDK copies make. */
public class ChannelBaseInfo {
}
