package com.netease.nrtc.utility.network;

/* Stand-in for the NetEase RTC SDK's com.netease.nrtc.utility.network.NetworkUtils2 (not served): written from the calls the modified SDK copies make. */
public class NetworkUtils2 {
}
