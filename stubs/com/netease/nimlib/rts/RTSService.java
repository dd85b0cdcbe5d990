package com.netease.nimlib.rts;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.rts.RTSService (not served): written from the calls the modified SDK copies make. */
public interface RTSService {
}
