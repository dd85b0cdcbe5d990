/* Stand-in for the NetEase AVChat SDK's AVChatAudioFrame: one audio frame. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
