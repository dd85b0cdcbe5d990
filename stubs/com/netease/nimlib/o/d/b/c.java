/* Stand-in for the NetEase IM SDK's obfuscated record (o.d.b.c): a tag-keyed record from a packet. */
package com.netease.nimlib.o.d.b;

import java.util.HashMap;
import java.util.Map;

public class c {
    private final Map<Integer, String> values = new HashMap<>();

    /** The text at a tag. */
    public String c(int tag) {
        return values.get(tag);
    }

    /** The number at a tag, 0 when missing. */
    public long e(int tag) {
        String v = values.get(tag);
        try {
            return v == null ? 0L : Long.parseLong(v);
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }
}
