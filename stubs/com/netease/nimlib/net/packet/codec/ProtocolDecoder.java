/* Stand-in for the NetEase IM SDK's ProtocolDecoder: reads one structure from the stream: a count, then that many tag/value pairs. */
package com.netease.nimlib.net.packet.codec;

import com.netease.nimlib.net.packet.model.ProtocolStruct;

public final class ProtocolDecoder {

    private ProtocolDecoder() {
    }

    public static ProtocolStruct decode(ProtocolStream in) {
        ProtocolStruct struct = new ProtocolStruct();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int tag = in.readInt();
            struct.put(tag, in.readString());
        }
        return struct;
    }
}
