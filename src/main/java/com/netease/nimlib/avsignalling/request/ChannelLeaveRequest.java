/*
 * Builds a request for service 15, command 5 that leaves a channel. Its single PropertyMap holds
 * the channel id under key 3, the ack flag under key 21 and the custom string under key 20.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelLeaveRequest extends ProtocolRequest {

    private PropertyMap payload;
    private String channelId;

    /**
     * The channel id is kept both in the field, for getChannelId, and in the payload; needAck is
     * sent as 1 or 0.
     */
    public ChannelLeaveRequest(String channelId, boolean needAck, String custom) {
        this.channelId = channelId;
        payload = new PropertyMap();
        payload.put(3, channelId);
        payload.put(21, needAck ? 1 : 0);
        payload.put(20, custom);
    }

    @Override
    public byte getCommandId() {
        return 5;
    }

    @Override
    public PacketBody packRequest() {
        PacketBody payload = new PacketBody();
        payload.add(this.payload);
        return payload;
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public byte getServiceId() {
        return 15;
    }
}
