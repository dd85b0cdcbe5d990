/* Stand-in for the NetEase RTS SDK's RTSService: real-time session requests to the IM server. */
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.List;

public interface RTSService {
    InvocationFuture<Void> acceptSession1(SessionInfo info);

    AbortableFuture<SessionInfo> createSession1(List<RTSTunnelType> types, String account, RTSNotifyOption option);

    InvocationFuture<Void> createSession2(String channelName, String account);

    InvocationFuture<Void> hangUpSession1(long channelId);

    AbortableFuture<SessionInfo> joinSession2(String channelName);

    void queryUserAccounts(String channelName, List<Long> uids);

    InvocationFuture<Void> rejectSession1(SessionInfo info);

    InvocationFuture<Void> sendControlCommand(long channelId, byte controlCommand, String account);

    InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(SessionInfo info);
}
