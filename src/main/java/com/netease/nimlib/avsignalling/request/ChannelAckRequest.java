/*
 * Builds a request for service 15, command 1. Its body is a single PropertyMap holding flag under
 * key 1, channelId under key 2 and callbackExt under key 7.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelAckRequest extends ProtocolRequest {

    private PropertyMap payload;

    public ChannelAckRequest(int flag, String channelId, String callbackExt) {
        payload = new PropertyMap();
        payload.put(1, flag);
        payload.put(2, channelId);
        payload.put(7, callbackExt);
    }

    @Override
    public byte getCommandId() {
        return 1;
    }

    @Override
    public PacketBody packRequest() {
        // Each call wraps the same PropertyMap built in the constructor, so packing twice yields
        // the same content.
        PacketBody payload = new PacketBody();
        payload.add(this.payload);
        return payload;
    }

    @Override
    public byte getServiceId() {
        return 15;
    }
}
