/* Stand-in for the NetEase AVChat SDK's AVChatLiveCompositingLayout: how the server mixes the members' videos. */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveCompositingLayout {
    private int mode;
    private String extraInfo;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
