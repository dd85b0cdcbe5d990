/* Stand-in for the NetEase AVChat SDK's AVChatVideoFrame: one video frame. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
