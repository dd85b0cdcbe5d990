/*
 * Removes a channel from the local ChannelCache after the user successfully leaves or closes it.
 * Every response, successful or not, is then forwarded to the caller with no result object.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.cache.ChannelCache;
import com.netease.nimlib.avsignalling.request.ChannelJoinRequest;
import com.netease.nimlib.avsignalling.request.ChannelLeaveRequest;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;

/**
 * 主动离开频道 ( channel close channel leave ) 从本地 cache 中删除
 */
public final class ChannelLeaveResponseHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {
        // Only a successful type 5 (ChannelLeaveRequest) or type 3 (ChannelJoinRequest, the close) removes
        // the channel; each cast must match its type.
        if (response.isSuccess()) {
            // Types 5 and 3 carry different request classes, and each branch casts to its own. A
            // successful response of any other type only gets the reply.
            if (response.getType() == 5) {
                ChannelLeaveRequest leaveRequest = (ChannelLeaveRequest) getRequest(response);
                ChannelCache.getInstance().removeChannel(leaveRequest.getChannelId());

                NimLog.info("SignallingHelper", "leave channel  , channel id = " + leaveRequest.getChannelId());
            } else if (response.getType() == 3) {
                ChannelJoinRequest closeRequest = (ChannelJoinRequest) getRequest(response);
                ChannelCache.getInstance().removeChannel(closeRequest.getChannelId());

                NimLog.info("SignallingHelper", "close channel  , channel id = " + closeRequest.getChannelId());
            }
        }
        // Also reached on failure, so the caller's callback completes either way, and the cache
        // stays unchanged when the request failed.
        reply(response, null);
    }
}
