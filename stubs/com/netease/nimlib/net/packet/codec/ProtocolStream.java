/* Stand-in for the NetEase IM SDK's ProtocolStream: reads a packet body: little-endian ints and length-prefixed UTF-8 strings. */
package com.netease.nimlib.net.packet.codec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class ProtocolStream {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final ByteBuffer buffer;

    public ProtocolStream(byte[] data) {
        buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public int readInt() {
        return buffer.getInt();
    }

    public String readString() {
        int len = buffer.getInt();
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, UTF8);
    }
}
