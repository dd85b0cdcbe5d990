/* Stand-in for the NetEase RTC SDK's RtcServerAddresses: private-deployment server addresses. */
package com.netease.nrtc.engine.rawapi;

public class RtcServerAddresses {
}
