package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase AVChat SDK's AVChatChannelInfo: a created room. */
public class AVChatChannelInfo {
}
