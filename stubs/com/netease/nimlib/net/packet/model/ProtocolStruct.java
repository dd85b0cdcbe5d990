/* Stand-in for the NetEase IM SDK's ProtocolStruct: one decoded tag/value structure of a packet. */
package com.netease.nimlib.net.packet.model;

import com.netease.nimlib.network.packet.attribute.ProtocolAttributes;

public class ProtocolStruct extends ProtocolAttributes {

    public void put(int tag, String value) {
        values.put(tag, value);
    }
}
