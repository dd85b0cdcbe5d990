/* Stand-in for the NetEase IM SDK's obfuscated billing response (avchat.a.c.a.f): the billed duration. */
package com.netease.nimlib.avchat.a.c.a;

import com.netease.nimlib.d.d.a_2;

public class f extends a_2 {
    protected long duration;

    public long a() { return duration; }
}
