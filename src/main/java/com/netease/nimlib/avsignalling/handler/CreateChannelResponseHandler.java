/*
 * Handles responses that carry channel info, keeps ChannelCache in step, and replies to the
 * caller. Code 10406 on a type 2 request removes that channel before the failure is reported. On
 * success, type 2 refreshes members, type 4 caches the joined channel and replies with full info,
 * and any other type replies with the base info only.
 */
package com.netease.nimlib.avsignalling.handler;

import com.netease.nimlib.avsignalling.cache.ChannelCache;
import com.netease.nimlib.avsignalling.request.ChannelIdRequest;
import com.netease.nimlib.avsignalling.response.ChannelInfoResponse;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.protocol.handler.AbstractProtocolHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;

/**
 * 建频或者加入频道
 */
public final class CreateChannelResponseHandler extends AbstractProtocolHandler {

    @Override
    public final void handle(ProtocolResponse response) {
        // 延期失败 (不在频道中) , 从缓存中删除该频道
        if (response.getType() == 2) {
            // This check runs before the success test because 10406 arrives as a failure. Without
            // it the cached channel would remain after this failure.
            if (response.getCode() == 10406) {
                ChannelIdRequest request = (ChannelIdRequest) getRequest(response);
                ChannelCache.getInstance().removeChannel(request.getChannelId());

                NimLog.info("CreateChannelResponseHandler", "delay channel failed (not in channel ), channel id = " + request.getChannelId());
            }
        }

        if (!response.isSuccess()) {
            reply(response, null);
            return;
        }
        // The cast comes after the success check, so failed responses never reach it.
        ChannelInfoResponse channelInfoResponse = (ChannelInfoResponse) response;
        ChannelBaseInfo channelInfo = channelInfoResponse.getChannelInfo();
        ArrayList<MemberInfo> members = channelInfoResponse.getMembers();
        // 更新频道缓存
        if (response.getType() == 2) {
            // A type 2 success updates the members of the cached channel and replies with the base
            // info, not the member list.
            ChannelCache.getInstance().updateMembers(new ChannelFullInfo(channelInfo, members));
            reply(response, channelInfo);
        } else if (response.getType() == 4) {
            // Type 4 caches the channel with false as the second argument. It then replies with a
            // separate ChannelFullInfo built from the same info and members.
            ChannelCache.getInstance().cacheChannel(new ChannelFullInfo(channelInfo, members), false);
            reply(response, new ChannelFullInfo(channelInfo, members));

            NimLog.info("CreateChannelResponseHandler", "join channel succeed , channel id = " + channelInfo.getChannelId());
        } else {
            reply(response, channelInfo);
        }
    }
}
