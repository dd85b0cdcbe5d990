/* Stand-in for the NetEase IM SDK's obfuscated callee-answer notice (avchat.a.c.a.c): the callee, the call type, the call id and whether it agreed. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class c extends a_2 {
    protected String account;
    protected int type;
    protected long chatId;
    protected boolean agree;

    public String a() { return account; }

    public int b() { return type; }

    public long c() { return chatId; }

    public boolean d() { return agree; }
}
