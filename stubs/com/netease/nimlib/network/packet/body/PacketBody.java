/* Stand-in for the NetEase IM SDK's PacketBody: the property maps a request sends, in order. */
package com.netease.nimlib.network.packet.body;

import com.netease.nimlib.network.packet.property.PropertyMap;

import java.util.ArrayList;
import java.util.List;

public class PacketBody {

    private final List<PropertyMap> parts = new ArrayList<>();

    public void add(PropertyMap map) {
        parts.add(map);
    }

    public List<PropertyMap> parts() {
        return parts;
    }
}
