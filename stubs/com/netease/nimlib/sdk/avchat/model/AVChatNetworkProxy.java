/* Stand-in for the NetEase AVChat SDK's AVChatNetworkProxy: a proxy for the media link. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkProxy {
    public String host;
    public int port;
    public String userName;
    public String userPassword;
}
