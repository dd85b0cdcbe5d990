package com.netease.nrtc.engine.rawapi;

/* Stand-in for the NetEase RTC SDK's RtcServerAddresses: private-deployment server addresses. */
public class RtcServerAddresses {
}
