package com.netease.nimlib.sdk.rts.constant;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.rts.constant.RTSTunnelType (not served): written from the calls the modified SDK copies make. */
public class RTSTunnelType {
}
