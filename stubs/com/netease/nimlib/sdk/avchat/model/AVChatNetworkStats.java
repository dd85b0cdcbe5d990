/* Stand-in for the NetEase AVChat SDK's AVChatNetworkStats: a member's network figures. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
