/*
 * Implements the signalling service by turning each call into one or more protocol requests sent
 * through the RequestDispatcher singleton. Single-step operations attach a ResultHandler from
 * createHandler to the request itself. Member queries, acceptInviteAndJoin and call instead
 * dispatch a RequestCallback that inspects the reply and then reports to the handler or sends the
 * next request with the same handler. Each method returns null, so results reach the caller only
 * through the handler.
 */
package com.netease.nimlib.avsignalling.service;

import android.text.TextUtils;

import com.netease.nimlib.avsignalling.channel.CallParam;
import com.netease.nimlib.avsignalling.channel.InviteParam;
import com.netease.nimlib.avsignalling.request.ChannelAckRequest;
import com.netease.nimlib.avsignalling.request.ChannelControlRequest;
import com.netease.nimlib.avsignalling.request.ChannelCreateRequest;
import com.netease.nimlib.avsignalling.request.ChannelJoinRequest;
import com.netease.nimlib.avsignalling.request.ChannelLeaveRequest;
import com.netease.nimlib.avsignalling.request.ChannelMemberRequest;
import com.netease.nimlib.avsignalling.request.ChannelPushRequest;
import com.netease.nimlib.avsignalling.request.ChannelQueryRequest;
import com.netease.nimlib.avsignalling.request.ChannelTimeoutRequest;
import com.netease.nimlib.avsignalling.request.ChannelUpdateRequest;
import com.netease.nimlib.avsignalling.response.ChannelInfoResponse;
import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.biz.callback.RequestCallback;
import com.netease.nimlib.ipc.RemoteServiceBase;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avsignalling.SignallingService;
import com.netease.nimlib.sdk.avsignalling.builder.CallParamBuilder;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.MemberInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 信令相关功能执行器
 */
public class SignallingServiceRemote extends RemoteServiceBase implements SignallingService {

    @Override
    public InvocationFuture<ChannelBaseInfo> create(ChannelType type, String channelName, String customInfo) {
        // checkArgument throws when its expression is true, so a null type fails here with
        // IllegalArgumentException before type.getValue is reached; channel name and custom info
        // are not checked.
        checkArgument(type == null, "room type must not be null");
        // The channel is created with the type's numeric value, and call sends this same request
        // as its first step.
        ProtocolRequest request = new ChannelAckRequest(type.getValue(), channelName, customInfo);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<ChannelBaseInfo> queryChannelInfo(String channelId) {
        // channelId is not checked here. The same query request also backs queryChannelMemberList
        // and queryChannelMemberCount, which read members instead of passing the reply on.
        ProtocolRequest request = new ChannelQueryRequest(channelId);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<ChannelFullInfo> join(String channelId, long expireIn, String customInfo, boolean attachment) {
        // TextUtils.isEmpty rejects both a null and a zero-length id.
        checkArgument(TextUtils.isEmpty(channelId), "channelId must not be null");
        // The request takes customInfo before expireIn, unlike this method's parameter order, and
        // the boolean goes last.
        ProtocolRequest request = new ChannelTimeoutRequest(channelId, customInfo, expireIn, attachment);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> sendControl(String channelId, String destAccid, String controlContent) {
        checkArgument(TextUtils.isEmpty(channelId), "channelId not be null");
        ProtocolRequest request = new ChannelMemberRequest(channelId, destAccid, controlContent);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> leave(String channelId, boolean attachment, String customInfo) {
        checkArgument(TextUtils.isEmpty(channelId), "channelId not be null");
        // Only the channel id is validated; the attachment flag and custom info are passed as
        // given.
        ProtocolRequest request = new ChannelLeaveRequest(channelId, attachment, customInfo);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> close(String channelId, boolean attachment, String customInfo) {
        checkArgument(TextUtils.isEmpty(channelId), "channelId must not be null");
        // CallJoinCallback and InviteResultCallback also dispatch ChannelJoinRequest to close a
        // channel after a failed call step, there with attachment false and null custom info.
        ProtocolRequest request = new ChannelJoinRequest(channelId, attachment, customInfo);
        request.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(request);
        return null;
    }

    @Override
    public InvocationFuture<List<MemberInfo>> queryChannelMemberList(String channelId) {
        ProtocolRequest request = new ChannelQueryRequest(channelId);
        final ResultHandler<List<MemberInfo>> handler = createHandler();
        // The reply is processed locally: the member list is pulled out and sent with setData, or
        // the failure code is sent.
        RequestDispatcher.getInstance().dispatch(new RequestCallback(request) {
            @Override
            public void onResponse(ProtocolResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    ArrayList<MemberInfo> memberList = null;
                    ChannelInfoResponse infoResponse = (ChannelInfoResponse) response;
                    if (infoResponse != null) {
                        // getMembers is null when the reply was parsed without members, and that
                        // null is sent on as the data.
                        memberList = infoResponse.getMembers();
                    }
                    handler.setData(memberList).send();
                } else {
                    handler.setCode(response.getCode()).send();
                }
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Integer> queryChannelMemberCount(String channelId) {
        ProtocolRequest request = new ChannelQueryRequest(channelId);
        final ResultHandler<Integer> handler = createHandler();
        RequestDispatcher.getInstance().dispatch(new RequestCallback(request) {
            @Override
            public void onResponse(ProtocolResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    ArrayList<MemberInfo> memberList = null;
                    ChannelInfoResponse infoResponse = (ChannelInfoResponse) response;
                    if (infoResponse != null) {
                        memberList = infoResponse.getMembers();
                    }
                    // A missing list counts as zero, and a reply listing three members gives 3.
                    int count = memberList != null ? memberList.size() : 0;
                    handler.setData(count).send();
                } else {
                    handler.setCode(response.getCode()).send();
                }
            }
        });
        return null;
    }

    @Override
    public InvocationFuture<Void> invite(InviteParamBuilder builder) {
        // build is called before dispatch, so an exception from it propagates out of invite and
        // nothing is sent.
        InviteParam param = builder.build();
        ProtocolRequest msg = new ChannelPushRequest(param);
        msg.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(msg);
        return null;
    }

    @Override
    public InvocationFuture<Void> cancelInvite(InviteParamBuilder builder) {
        InviteParam param = builder.build();
        // Cancelling sends a ChannelCreateRequest built from the same invite parameters.
        ProtocolRequest msg = new ChannelCreateRequest(param);
        msg.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(msg);
        return null;
    }

    @Override
    public InvocationFuture<Void> rejectInvite(InviteParamBuilder builder) {
        InviteParam param = builder.build();
        ProtocolRequest msg = new ChannelControlRequest(param);
        msg.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(msg);
        return null;
    }

    @Override
    public InvocationFuture<Void> acceptInvite(InviteParamBuilder builder) {
        InviteParam param = builder.build();
        // Accepting sends a ChannelUpdateRequest, and acceptInviteAndJoin sends the same request
        // as its first step.
        ProtocolRequest msg = new ChannelUpdateRequest(param);
        msg.setResultHandler(createHandler());
        RequestDispatcher.getInstance().dispatch(msg);
        return null;
    }

    @Override
    public InvocationFuture<ChannelFullInfo> acceptInviteAndJoin(InviteParamBuilder builder, long timeout) {
        // Runs two steps: accept the invite, then join its channel; AcceptJoinCallback reports the
        // joined channel's full info.
        final InviteParam param = builder.build();
        ProtocolRequest req = new ChannelUpdateRequest(param);
        final ResultHandler<ChannelFullInfo> handler = createHandler();
        RequestCallback callback = new RequestCallback(req) {
            @Override
            public void onResponse(ProtocolResponse response) {
                // A failed accept ends the chain with its code, and no join is attempted.
                if (!response.isSuccess()) {
                    handler.setCode(response.getCode()).send();
                    return;
                }
                // The join reuses the invite's channel id and custom info, takes the timeout
                // argument as the expiry, and passes the invite's offline flag as the join's
                // boolean.
                ProtocolRequest joinMsg = new ChannelTimeoutRequest(param.getChannelId(),
                        param.getCustomInfo(), timeout, param.isOfflineEnabled());
                RequestDispatcher.getInstance().dispatch(new AcceptJoinCallback(SignallingServiceRemote.this, joinMsg, handler));
            }
        };
        // The handler is not attached to the request; only the callbacks send to it.
        RequestDispatcher.getInstance().dispatch(callback);
        return null;
    }

    @Override
    public InvocationFuture<ChannelFullInfo> call(CallParamBuilder paramBuilder) {
        // Runs three steps: create the channel, join it, then invite the account. CallJoinCallback
        // and InviteResultCallback carry the same handler through the later steps.
        final CallParam param = paramBuilder.build();
        final ResultHandler<ChannelFullInfo> handler = createHandler();
        ProtocolRequest msg = new ChannelAckRequest(param.getChannelType().getValue(), param.getChannelName(), param.getChannelCustomInfo());
        RequestCallback callback = new RequestCallback(msg) {
            @Override
            public void onResponse(ProtocolResponse response) {
                // A failed create has no channel id yet, so only the code is reported and nothing
                // is closed.
                if (!response.isSuccess()) {
                    handler.setCode(response.getCode()).send();
                    return;
                }
                ChannelInfoResponse infoResponse = (ChannelInfoResponse) response;
                // The join uses the id assigned in the create reply, together with the call's
                // custom info, expiry and offline flag.
                String channelId = infoResponse.getChannelInfo().getChannelId();
                ProtocolRequest joinMsg = new ChannelTimeoutRequest(channelId, param.getCustomInfo(), param.getExpireIn(), param.isOfflineEnabled());
                RequestDispatcher.getInstance().dispatch(new CallJoinCallback(
                        SignallingServiceRemote.this, joinMsg, channelId, handler, param));
            }
        };
        RequestDispatcher.getInstance().dispatch(callback);
        return null;
    }

    /**
     * The expression states the failure case: true throws IllegalArgumentException with the
     * message, and false returns. For example, passing TextUtils.isEmpty(channelId) throws only
     * for a null or zero-length id.
     */
    private static void checkArgument(boolean expression, String errorMessage) {
        if (expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
