/* Stand-in for the NetEase IM SDK's obfuscated control notice (avchat.a.c.a.e): the sender, the control command and the call id. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class e extends a_2 {
    protected String account;
    protected byte command;
    protected long chatId;

    public String a() { return account; }

    public byte b() { return command; }

    public long c() { return chatId; }
}
