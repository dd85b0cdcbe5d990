package com.netease.nimlib.sdk.rts.model;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.rts.model.RTSNotifyOption (not served): written from the calls the modified SDK copies make. */
public class RTSNotifyOption {
}
