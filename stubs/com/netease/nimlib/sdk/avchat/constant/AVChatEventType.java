package com.netease.nimlib.sdk.avchat.constant;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avchat.constant.AVChatEventType (not served): written from the calls the modified SDK copies make. */
public class AVChatEventType {
}
