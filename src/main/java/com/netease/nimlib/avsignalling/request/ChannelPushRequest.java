/*
 * Builds a request for service 15, command 6 from an InviteParam. The body holds channel id,
 * account id, request id and custom info under keys 3, 11, 12 and 20, and the offline flag as 1 or
 * 0 under key 21. When the param carries a SignallingPushConfig, its fields are added as well.
 */
package com.netease.nimlib.avsignalling.request;

import com.netease.nimlib.avsignalling.channel.InviteParam;
import com.netease.nimlib.core.request.ProtocolRequest;
import com.netease.nimlib.network.packet.body.PacketBody;
import com.netease.nimlib.network.packet.property.PropertyMap;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public final class ChannelPushRequest extends ProtocolRequest {

    private PropertyMap payload;

    public ChannelPushRequest(InviteParam param) {
        payload = new PropertyMap();
        payload.put(3, param.getChannelId());
        payload.put(11, param.getAccountId());
        payload.put(12, param.getRequestId());
        payload.put(20, param.getCustomInfo());
        payload.put(21, param.isOfflineEnabled() ? 1 : 0);
        SignallingPushConfig config = param.getPushConfig();
        // Keys 13 to 16 are written only when a push config exists; without one the body holds
        // keys 3, 11, 12, 20 and 21 only. needPush is sent as 1 or 0, and title, content and
        // payload go under keys 14, 15 and 16.
        if (config != null) {
            payload.put(13, config.needPush() ? 1 : 0);
            payload.put(14, config.getPushTitle());
            payload.put(15, config.getPushContent());
            payload.put(16, config.getPushPayload());
        }
    }

    @Override
    public byte getCommandId() {
        return 6;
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
