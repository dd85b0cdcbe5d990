/*
 * Builds a request for service 15, command 9 from an InviteParam. The body holds channel id,
 * account id, request id and custom info under keys 3, 11, 12 and 20, and the offline flag under
 * key 21.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.avsignalling.channel.InviteParam;
import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelUpdateRequest extends ProtocolRequest {

    private PropertyMap payload;

    public ChannelUpdateRequest(InviteParam param) {
        payload = new PropertyMap();
        payload.put(3, param.getChannelId());
        payload.put(11, param.getAccountId());
        payload.put(12, param.getRequestId());
        // The offline flag is encoded as 1 for true and 0 for false.
        payload.put(21, param.isOfflineEnabled() ? 1 : 0);
        payload.put(20, param.getCustomInfo());
    }

    @Override
    public byte getCommandId() {
        return 9;
    }

    @Override
    public PacketBody packRequest() {
        PacketBody payload = new PacketBody();
        payload.add(this.payload);
        return payload;
    }

    @Override
    public byte getServiceId() {
        return 15;
    }
}
