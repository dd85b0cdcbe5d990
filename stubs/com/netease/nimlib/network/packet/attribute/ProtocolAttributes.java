/* Stand-in for the NetEase IM SDK's ProtocolAttributes: a tag-keyed set of values read from a packet; a missing tag reads as 0 or null. */
package com.netease.nimlib.network.packet.attribute;

import java.util.HashMap;
import java.util.Map;

public class ProtocolAttributes {

    protected final Map<Integer, String> values = new HashMap<>();

    public String getString(int tag) {
        return values.get(tag);
    }

    public int getInt(int tag) {
        String v = values.get(tag);
        try {
            return v == null ? 0 : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(int tag) {
        String v = values.get(tag);
        try {
            return v == null ? 0L : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
