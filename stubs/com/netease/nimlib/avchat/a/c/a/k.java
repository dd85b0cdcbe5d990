/* Stand-in for the NetEase IM SDK's obfuscated other-client answer notice (avchat.a.c.a.k): time, call id, call type, whether it agreed and the answering client type. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class k extends a_2 {
    protected long time;
    protected long chatId;
    protected int type;
    protected boolean agree;
    protected int clientType;

    public long a() { return time; }

    public long b() { return chatId; }

    public int c() { return type; }

    public boolean d() { return agree; }

    public int e() { return clientType; }
}
