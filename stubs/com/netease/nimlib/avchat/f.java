/* Stand-in for the NetEase IM SDK's obfuscated call-id result (avchat.f): the id of a call. */
package com.netease.nimlib.avchat;

public class f {
    private final long chatId;

    public f(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
