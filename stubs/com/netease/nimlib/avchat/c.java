/* Stand-in for the NetEase IM SDK's obfuscated call info (avchat.c): the AVChatData of one call, filled from responses and notices. */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import java.util.Map;

public class c extends AVChatData {
    private String account;
    private AVChatType type = AVChatType.UNKNOWN;
    private long time;
    private long timeTag;
    private String extra;
    private String pushContent;
    private String channelName;
    private Map<String, Long> accountUids;
    private boolean online;
    private boolean multi;

    public c() {
    }

    public c(long chatId, String account, AVChatType type) {
        this.chatId = chatId;
        this.account = account;
        this.type = type;
    }

    public c(long chatId, String account, AVChatType type, long timeTag) {
        this(chatId, account, type);
        this.timeTag = timeTag;
    }

    public void a(long chatId) { this.chatId = chatId; }

    public void a(String account) { this.account = account; }

    public void a(AVChatType type) { this.type = type; }

    public void a(Map<String, Long> accountUids) { this.accountUids = accountUids; }

    public void a(boolean online) { this.online = online; }

    public void b(long time) { this.time = time; }

    public void b(String extra) { this.extra = extra; }

    public void b(boolean multi) { this.multi = multi; }

    public void c(long timeTag) { this.timeTag = timeTag; }

    public void c(String pushContent) { this.pushContent = pushContent; }

    public void e(String channelName) { this.channelName = channelName; }

    public String getExtra() { return extra; }
}
