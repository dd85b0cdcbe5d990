package com.netease.nimlib.sdk;

/* Stand-in for the NetEase IM SDK's StatusCode: the IM link's online status. */
public enum StatusCode {
    UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT
}
