/*
 * Request for service 15, command 2 that carries only a channel id. Unlike the other request
 * classes here, it stores just the id and builds the PropertyMap, with the id under key 3, inside
 * packRequest.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelIdRequest extends ProtocolRequest {

    private String channelId;

    public ChannelIdRequest(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public byte getCommandId() {
        return 2;
    }

    @Override
    public PacketBody packRequest() {
        // A fresh map is built on every call, so each packed body reflects the current channelId
        // field.
        PropertyMap payload = new PropertyMap();
        payload.put(3, channelId);
        PacketBody command = new PacketBody();
        command.add(payload);
        return command;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public byte getServiceId() {
        return 15;
    }
}
