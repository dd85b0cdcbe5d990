/* Stand-in for the NetEase RTS SDK's CreateSessionRequest: invites accounts into a new session. */
package com.netease.nimlib.rts.biz.protocol.request.session;

import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

import com.netease.nimlib.biz.request.Request;

public class CreateSessionRequest extends Request {
    private final List<Byte> tunnelTypes;
    private final List<String> accounts;
    private final RTSNotifyOption option;

    public CreateSessionRequest(List<Byte> tunnelTypes, List<String> accounts, RTSNotifyOption option) {
        this.tunnelTypes = tunnelTypes;
        this.accounts = accounts;
        this.option = option;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 1;
    }
}
