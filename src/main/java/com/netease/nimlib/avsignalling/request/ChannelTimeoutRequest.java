/*
 * Builds a request for service 15, command 4. Its single PropertyMap holds the channel id under
 * key 3, callbackExt under key 20, the offline flag as 1 or 0 under key 21 and, when set, the
 * timeout.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;

public final class ChannelTimeoutRequest extends ProtocolRequest {

    private PropertyMap payload;

    public ChannelTimeoutRequest(String channelId, String callbackExt, long timeout, boolean offline) {
        payload = new PropertyMap();
        payload.put(3, channelId);
        payload.put(20, callbackExt);
        payload.put(21, offline ? 1 : 0);
        // The timeout is added under key 23 only when it is positive; with 0 or a negative value
        // the key is left out of the body.
        if (timeout > 0)
            payload.put(23, timeout);
    }

    @Override
    public byte getCommandId() {
        return 4;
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
