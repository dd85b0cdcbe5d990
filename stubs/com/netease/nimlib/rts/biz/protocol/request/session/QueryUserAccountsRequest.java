/* Stand-in for the NetEase RTS SDK's QueryUserAccountsRequest: asks for the accounts behind uids in a channel. */
package com.netease.nimlib.rts.biz.protocol.request.session;

import java.util.List;

import com.netease.nimlib.biz.request.Request;

public class QueryUserAccountsRequest extends Request {
    private final String channelName;
    private final List<Long> uids;

    public QueryUserAccountsRequest(String channelName, List<Long> uids) {
        this.channelName = channelName;
        this.uids = uids;
    }

    @Override
    public byte getServiceId() {
        return 13;
    }

    @Override
    public byte getCommandId() {
        return 12;
    }
}
