/* Stand-in for the NetEase RTS SDK's JoinChannelRequest: joins a named session channel. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class JoinChannelRequest extends Request {
    private final String channelName;

    public JoinChannelRequest(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 11;
    }
}
