/* Stand-in for mPaaS push SDK's packet filter: accepts a valid packet with the listener's packet id. */
package com.alipay.pushsdk.push;

import com.alipay.pushsdk.push.packet.Packet;

public class PacketFilter {
    private final int id;

    public PacketFilter(int id) {
        this.id = id;
    }

    public boolean isValid(Packet packet) {
        return packet != null && packet.getId() == id && Packet.isValid(packet);
    }
}
