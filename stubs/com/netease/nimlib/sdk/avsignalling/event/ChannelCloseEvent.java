package com.netease.nimlib.sdk.avsignalling.event;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.event.ChannelCloseEvent (not served): written from the calls the modified SDK copies make. */
public class ChannelCloseEvent {
}
