/* Stand-in for the NetEase IM SDK's obfuscated hang-up notice (avchat.a.c.a.g): the account, the call id and the time. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class g extends a_2 {
    protected String account;
    protected long chatId;
    protected long time;

    public String a() { return account; }

    public long b() { return chatId; }

    public long c() { return time; }
}
