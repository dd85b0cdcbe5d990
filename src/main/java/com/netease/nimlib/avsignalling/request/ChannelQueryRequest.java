/*
 * Builds a request for service 15, command 15 whose body is a single PropertyMap with the channel
 * id under key 2.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelQueryRequest extends ProtocolRequest {

    private String channelId;
    private PropertyMap payload;

    public ChannelQueryRequest(String channelId) {
        this.channelId = channelId;
        // The id goes under key 2 here, while the join, leave and id requests put it under key 3.
        payload = new PropertyMap();
        payload.put(2, channelId);
    }

    @Override
    public byte getCommandId() {
        return 15;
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
