/* Stand-in for the NetEase IM SDK's PropertyMap: the tag/value fields of a request; a null value leaves its tag out. */
package com.netease.nimlib.network.packet.property;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertyMap {

    private final Map<Integer, String> values = new LinkedHashMap<>();

    public void put(int tag, Object value) {
        if (value != null) {
            values.put(tag, String.valueOf(value));
        }
    }

    public Map<Integer, String> values() {
        return values;
    }
}
