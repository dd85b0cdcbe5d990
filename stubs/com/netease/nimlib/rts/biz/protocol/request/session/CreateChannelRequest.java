/* Stand-in for the NetEase RTS SDK's CreateChannelRequest: creates a named session channel. */
package com.netease.nimlib.rts.biz.protocol.request.session;


import com.netease.nimlib.biz.request.Request;

public class CreateChannelRequest extends Request {
    private final String channelName;
    private final String account;

    public CreateChannelRequest(String channelName, String account) {
        this.channelName = channelName;
        this.account = account;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 10;
    }
}
