/* Stand-in for mPaaS push SDK's protocol packet: a packet of the current protocol version with an empty body. */
package com.alipay.pushsdk.push.packet;

public class RequestPacket extends Packet {

    public RequestPacket() {
        setVersion(PacketConstants.PROTOCOL_VERSION);
    }

    @Override
    public void decodeBody(byte[] body) {
    }

    @Override
    public void encodeBody(byte[] body) {
    }

    @Override
    public byte[] getBodyBytes() {
        return new byte[0];
    }
}
