/* Stand-in for the NetEase IM SDK's obfuscated call acknowledgement request (avchat.a.b.a.d): acknowledges a call by id. */
package com.netease.nimlib.avchat.a.b.a;

public class d {
    private final long chatId;

    public d(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
