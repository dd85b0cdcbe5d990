/* Stand-in for the NetEase IM SDK's AVChatObserver: the observer interface whose name tags call events. */
package com.netease.nimlib.avchat;

public interface AVChatObserver {
}
