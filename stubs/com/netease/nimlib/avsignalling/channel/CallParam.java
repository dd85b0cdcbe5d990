package com.netease.nimlib.avsignalling.channel;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avsignalling.channel.CallParam (not served): written from the calls the modified SDK copies make. */
public class CallParam {
}
