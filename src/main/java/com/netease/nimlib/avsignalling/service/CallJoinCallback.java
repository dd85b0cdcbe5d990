/*
 * Handles the second step of call: the reply to joining the channel that call has just created. On
 * success it sends the invite as a third request, whose reply InviteResultCallback handles. The
 * same ResultHandler travels through each step, so the caller hears back from whichever step ends
 * the chain. A failed join closes the channel unless the code is one of three listed codes.
 */
package com.netease.nimlib.avsignalling.service;

import com.netease.nimlib.avsignalling.channel.CallParam;
import com.netease.nimlib.avsignalling.request.ChannelJoinRequest;
import com.netease.nimlib.avsignalling.request.ChannelPushRequest;
import com.netease.nimlib.avsignalling.response.ChannelInfoResponse;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.callback.RequestCallback;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.log.core.writer.Logger;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

/**
 * Call的join回调操作
 */
final class CallJoinCallback extends RequestCallback {

    final SignallingServiceRemote remote;

    final String channelId;

    final ResultHandler<ChannelFullInfo> handler;

    final CallParam param;

    CallJoinCallback(SignallingServiceRemote remote, ProtocolRequest request, String channelId,
                     ResultHandler<ChannelFullInfo> handler, CallParam param) {
        super(request);
        this.remote = remote;
        this.channelId = channelId;
        this.handler = handler;
        this.param = param;
    }

    @Override
    public void onResponse(ProtocolResponse response) {
        if (!response.isSuccess()) {
            int resultCode = response.getCode();
            // 除以下返回码外，关闭频道
            if (resultCode != 200
                    && resultCode != 10202
                    && resultCode != 10201) {
                ProtocolRequest closeMsg = new ChannelJoinRequest(channelId, false, null);
                RequestDispatcher.getInstance().dispatch(closeMsg);
                Logger.log("SignallingServiceRemote", "close channel for call err , channelID = " + channelId + ", responseCode = " + resultCode);
            }
            // The code is reported whether or not a close was dispatched.
            handler.setCode(response.getCode()).send();
            return;
        }

        ChannelInfoResponse infoResponse = (ChannelInfoResponse) response;
        ChannelFullInfo fullInfo = new ChannelFullInfo(infoResponse.getChannelInfo(), infoResponse.getMembers());
        // The invite targets the channel id from the join reply. It copies account, request id,
        // custom info, offline flag and push config from the call parameters.
        InviteParamBuilder inviteBuilder = new InviteParamBuilder(fullInfo.getChannelId(), param.getAccount(), param.getRequestId());
        inviteBuilder.customInfo(param.getCustomInfo());
        inviteBuilder.offlineEnabled(param.isOfflineEnabled());
        inviteBuilder.pushConfig(param.getPushConfig());
        ProtocolRequest msg = new ChannelPushRequest(inviteBuilder.build());
        RequestDispatcher.getInstance().dispatch(new InviteResultCallback(remote, msg, fullInfo, handler));
    }

}
