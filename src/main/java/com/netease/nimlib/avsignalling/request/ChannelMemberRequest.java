/*
 * Builds a request for service 15, command 10. Its single PropertyMap holds the channel id under
 * key 3, the account under key 11 and callbackExt under key 20.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelMemberRequest extends ProtocolRequest {

    private PropertyMap payload;

    public ChannelMemberRequest(String channelId, String account, String callbackExt) {
        // The payload is filled once here; packRequest only wraps it in a PacketBody.
        payload = new PropertyMap();
        payload.put(3, channelId);
        payload.put(11, account);
        payload.put(20, callbackExt);
    }

    @Override
    public byte getCommandId() {
        return 10;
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
