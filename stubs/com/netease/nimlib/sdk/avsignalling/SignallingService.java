/* Stand-in for the NetEase signalling SDK's SignallingService: channel, invite and call requests. */
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.builder.CallParamBuilder;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.List;

public interface SignallingService {
    InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String customInfo);

    InvocationFuture<ChannelBaseInfo> queryChannelInfo(String channelId);

    InvocationFuture<ChannelFullInfo> join(String channelId, long expireIn, String customInfo, boolean attachment);

    InvocationFuture<Void> sendControl(String channelId, String destAccid, String controlContent);

    InvocationFuture<Void> leave(String channelId, boolean attachment, String customInfo);

    InvocationFuture<Void> close(String channelId, boolean attachment, String customInfo);

    InvocationFuture<List<MemberInfo>> queryChannelMemberList(String channelId);

    InvocationFuture<Integer> queryChannelMemberCount(String channelId);

    InvocationFuture<Void> invite(InviteParamBuilder builder);

    InvocationFuture<Void> cancelInvite(InviteParamBuilder builder);

    InvocationFuture<Void> rejectInvite(InviteParamBuilder builder);

    InvocationFuture<Void> acceptInvite(InviteParamBuilder builder);

    InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder builder, long timeout);

    InvocationFuture<ChannelFullInfo> call(CallParamBuilder paramBuilder);
}
