package com.netease.nimlib.sdk.avchat.constant;

/* Stand-in for the NetEase AVChat SDK's AVChatType: the kind of call. */
public enum AVChatType {
    UNKNOWN(-1), AUDIO(1), VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
