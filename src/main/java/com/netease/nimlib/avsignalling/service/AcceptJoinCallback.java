/*
 * Finishes acceptInviteAndJoin by handling the reply to the join request sent after an accepted
 * invite. It reports either the error code or the joined channel's full info to the caller's
 * ResultHandler.
 */
package com.netease.nimlib.avsignalling.service;

import com.netease.nimlib.avsignalling.channel.MutableChannelInfo;
import com.netease.nimlib.avsignalling.response.ChannelInfoResponse;
import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.callback.RequestCallback;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;

final class AcceptJoinCallback extends RequestCallback {

    final SignallingServiceRemote remote;

    final ResultHandler<ChannelFullInfo> handler;

    AcceptJoinCallback(SignallingServiceRemote remote, ProtocolRequest request, ResultHandler<ChannelFullInfo> handler) {
        super(request);
        this.remote = remote;
        this.handler = handler;
    }

    @Override
    public void onResponse(ProtocolResponse response) {
        // On failure only the code is sent; no result is set and no cleanup request is dispatched.
        if (!response.isSuccess()) {
            handler.setCode(response.getCode()).send();
            return;
        }
        // The cast expects the join reply to be parsed as ChannelInfoResponse, and any other type
        // would throw ClassCastException here. Members may be null if the reply type carried none.
        ChannelInfoResponse infoResponse = (ChannelInfoResponse) response;
        MutableChannelInfo channelInfo = infoResponse.getChannelInfo();
        ArrayList<MemberInfo> members = infoResponse.getMembers();
        handler.setResult(new ChannelFullInfo(channelInfo, members)).setCode(response.getCode()).send();
    }

}
