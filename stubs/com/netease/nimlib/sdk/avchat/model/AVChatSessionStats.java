package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase AVChat SDK's AVChatSessionStats: the call's figures. */
public class AVChatSessionStats {
}
