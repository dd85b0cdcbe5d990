/* Stand-in for the NetEase AVChat SDK's AVChatData: a joined call's id. */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatData implements Serializable {
    protected long chatId;

    public long getChatId() {
        return chatId;
    }
}
