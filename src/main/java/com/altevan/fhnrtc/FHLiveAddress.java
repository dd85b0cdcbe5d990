package com.altevan.fhnrtc;

import com.netease.nrtc.engine.rawapi.RtcServerAddresses;

/**
 * 应用层网关服务器（实时音视频服务器）地址
 */

public class FHLiveAddress extends RtcServerAddresses {
}
