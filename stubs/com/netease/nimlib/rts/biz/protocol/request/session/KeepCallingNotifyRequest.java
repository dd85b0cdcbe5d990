/* Stand-in for the NetEase RTS SDK's KeepCallingNotifyRequest: asks the peer's other devices to keep ringing. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class KeepCallingNotifyRequest extends Request {
    private final String target;
    private final long channelId;

    public KeepCallingNotifyRequest(String target, long channelId) {
        this.target = target;
        this.channelId = channelId;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 9;
    }
}
