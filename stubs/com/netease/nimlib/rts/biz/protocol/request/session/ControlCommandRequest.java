/* Stand-in for the NetEase RTS SDK's ControlCommandRequest: sends a control command in a session. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class ControlCommandRequest extends Request {
    private final long channelId;
    private final byte command;
    private final String account;

    public ControlCommandRequest(long channelId, byte command, String account) {
        this.channelId = channelId;
        this.command = command;
        this.account = account;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 7;
    }
}
