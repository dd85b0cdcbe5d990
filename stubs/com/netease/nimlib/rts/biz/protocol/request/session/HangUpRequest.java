/* Stand-in for the NetEase RTS SDK's HangUpRequest: leaves a session. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class HangUpRequest extends Request {
    private final long channelId;

    public HangUpRequest(long channelId) {
        this.channelId = channelId;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 5;
    }
}
