/* Stand-in for the NetEase IM SDK's core ProtocolRequest: a request that packs its fields into a packet body. */
package com.netease.nimlib.core.request;

import com.netease.nimlib.network.packet.body.PacketBody;

public abstract class ProtocolRequest extends com.netease.nimlib.biz.request.ProtocolRequest {

    public abstract PacketBody packRequest();
}
