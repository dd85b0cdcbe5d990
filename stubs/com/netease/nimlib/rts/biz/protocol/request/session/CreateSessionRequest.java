package com.netease.nimlib.rts.biz.protocol.request.session;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.rts.biz.protocol.request.session.CreateSessionRequest (not served): written from the calls the modified SDK copies make. */
public class CreateSessionRequest {
}
