/* Stand-in for the NetEase AVChat SDK's AVChatChannelInfo: a created room. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatChannelInfo {
}
