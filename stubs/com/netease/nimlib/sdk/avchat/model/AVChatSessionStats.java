/* Stand-in for the NetEase AVChat SDK's AVChatSessionStats: the call's figures. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatSessionStats {
}
