package com.netease.nimlib.avchat;

/* Stand-in for the NetEase IM SDK's AVChatObserver: the observer interface whose name tags call events. */
public interface AVChatObserver {
}
