/* Stand-in for the NetEase RTS SDK's ReplySessionRequest: accepts or refuses an invite to a session. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class ReplySessionRequest extends Request {
    private final long channelId;
    private final boolean accept;

    public ReplySessionRequest(long channelId, boolean accept) {
        this.channelId = channelId;
        this.accept = accept;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 3;
    }
}
