package com.netease.nimlib.sdk.avchat.model;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avchat.model.AVChatControlEvent (not served): written from the calls the modified SDK copies make. */
public class AVChatControlEvent {
}
