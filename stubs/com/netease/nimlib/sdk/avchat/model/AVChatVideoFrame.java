package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase AVChat SDK's AVChatVideoFrame: one video frame. */
public class AVChatVideoFrame {
}
