package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase AVChat SDK's AVChatNetworkStats: a member's network figures. */
public class AVChatNetworkStats {
}
