/*
 * Sends real-time session signalling requests to the server: create, join, accept, reject, hang
 * up, control commands, account lookups and keep-calling notices. Each method builds a request,
 * tags it with the transaction from BaseService.getTransaction() and passes it to the
 * RequestDispatcher singleton for sending. Only createSession1 and joinSession2 return a future
 * tied to the request. The other methods that return a future return null, so their outcome is not
 * delivered through the return value.
 */
package com.netease.nimlib.rts.session;

import com.netease.nimlib.biz.RequestDispatcher;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.rts.RTSService;
import com.netease.nimlib.rts.SessionInfo;
import com.netease.nimlib.rts.biz.protocol.request.session.ControlCommandRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.CreateChannelRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.CreateSessionRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.HangUpRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.JoinChannelRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.KeepCallingNotifyRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.QueryUserAccountsRequest;
import com.netease.nimlib.rts.biz.protocol.request.session.ReplySessionRequest;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.service.BaseService;
import com.netease.nimlib.service.RequestFuture;

import java.util.ArrayList;
import java.util.List;

public class SessionServiceImpl extends BaseService implements RTSService {
    @Override
    public InvocationFuture<Void> acceptSession1(SessionInfo info) {
        // A null info sends nothing; either way the method returns null.
        if(info != null) {
            Request request = new ReplySessionRequest(info.getChannelId(), true);
            request.setTransaction(BaseService.getTransaction());
            RequestDispatcher.getInstance().send(request);
        }
        return null;
    }

    @Override
    public AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> types, String account, RTSNotifyOption option) {
        // The single callee goes into a one-element list because the request takes a list of
        // accounts.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        List<Byte> typeValues = new ArrayList<>();
        // Tunnel types are sent as their byte values, in the caller's order.
        for (RTSTunnelType type : types) {
            typeValues.add(type.getValue());
        }
        final CreateSessionRequest request = new CreateSessionRequest(typeValues, accounts, option);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        // The returned future wraps the request; abort cancels that request and always returns
        // false.
        return new RequestFuture<CreateSessionRequest>(request) {
            @Override
            public final boolean abort() {
                request.cancel();
                return false;
            }
        };
    }

    @Override
    public InvocationFuture<Void> createSession2(String channelName, String account) {
        CreateChannelRequest request = new CreateChannelRequest(channelName, account);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<Void> hangUpSession1(long channelId) {
        HangUpRequest request = new HangUpRequest(channelId);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public AbortableFuture<SessionInfo> joinSession2(String channelName) {
        final JoinChannelRequest request = new JoinChannelRequest(channelName);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        // Abort behaves as in createSession1: it cancels the request and returns false.
        return new RequestFuture<JoinChannelRequest>(request) {
            @Override
            public final boolean abort() {
                request.cancel();
                return false;
            }
        };
    }

    @Override
    public void queryUserAccounts(String channelName, List<Long> uids) {
        QueryUserAccountsRequest request = new QueryUserAccountsRequest(channelName, uids);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
    }

    @Override
    public InvocationFuture<Void> rejectSession1(SessionInfo info) {
        if(info != null) {
            // Sends the same request as acceptSession1 with the flag set to false; a null info
            // sends nothing.
            Request request = new ReplySessionRequest(info.getChannelId(), false);
            request.setTransaction(BaseService.getTransaction());
            RequestDispatcher.getInstance().send(request);
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long channelId, byte control_command, String account) {
        ControlCommandRequest request = new ControlCommandRequest(channelId, control_command, account);
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }

    @Override
    public InvocationFuture<com.netease.nimlib.rts.KeepCallingResult> sendKeepCallingNotifyToIOS(SessionInfo info) {
        // The request is built from the target and channel id taken from info.
        KeepCallingNotifyRequest request = new KeepCallingNotifyRequest(info.getTarget(), info.getChannelId());
        request.setTransaction(BaseService.getTransaction());
        RequestDispatcher.getInstance().send(request);
        return null;
    }
}
