/* Stand-in for the NetEase IM SDK's obfuscated call-id response (avchat.a.c.a.i): a call id. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class i extends a_2 {
    protected long chatId;

    public long a() { return chatId; }
}
