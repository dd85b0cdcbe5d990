/*
 * Handles the last step of call: the reply to the invite push sent after creating and joining a
 * channel, reported to the caller's ResultHandler. On success the result is the channel info
 * captured from the join reply; the push reply's content is not read.
 */
package com.netease.nimlib.avsignalling.service;

import com.netease.nimlib.avsignalling.request.ChannelJoinRequest;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.callback.RequestCallback;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.log.core.writer.Logger;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

final class InviteResultCallback extends RequestCallback {

    final SignallingServiceRemote remote;

    final ChannelFullInfo info;

    final ResultHandler<ChannelFullInfo> handler;

    InviteResultCallback(SignallingServiceRemote remote, ProtocolRequest request, ChannelFullInfo info,
                         ResultHandler<ChannelFullInfo> handler) {
        super(request);
        this.remote = remote;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public final void onResponse(ProtocolResponse response) {
        if (!response.isSuccess()) {
            int resultCode = response.getCode();
            // 除以下返回码外，关闭频道
            if (resultCode != 200
                    && resultCode != 10202
                    && resultCode != 10201) {
                ProtocolRequest closeMsg = new ChannelJoinRequest(info.getChannelId(), false, null);
                RequestDispatcher.getInstance().dispatch(closeMsg);
                Logger.log("SignallingServiceRemote", "close channel for call err , channelID = " + info.getChannelId() + ", responseCode = " + resultCode);
            }
            handler.setCode(response.getCode()).send();
            return;
        }
        handler.setResult(info).setCode(response.getCode()).send();
    }

}
