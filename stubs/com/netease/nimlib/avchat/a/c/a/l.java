/* Stand-in for the NetEase IM SDK's obfuscated call-record response (avchat.a.c.a.l): one call record. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;
import com.netease.nimlib.o.d.b.c;

public class l extends a_2 {
    protected c record = new c();

    public c a() {
        return record;
    }
}
