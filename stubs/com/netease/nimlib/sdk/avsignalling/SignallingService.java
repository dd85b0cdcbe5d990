package com.netease.nimlib.sdk.avsignalling;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.SignallingService (not served): written from the calls the modified SDK copies make. */
public interface SignallingService {
}
