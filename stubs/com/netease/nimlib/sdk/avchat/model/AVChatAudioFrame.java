package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase AVChat SDK's AVChatAudioFrame: one audio frame. */
public class AVChatAudioFrame {
}
