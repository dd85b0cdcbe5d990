package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/* Stand-in for the NetEase AVChat SDK's AVChatData: a joined call's id. */
public class AVChatData implements Serializable {
    private long chatId;

    public long getChatId() {
        return chatId;
    }
}
