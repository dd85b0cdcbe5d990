/* Stand-in for the NetEase IM SDK's core RequestDispatcher: sends a request that no one waits on; with no connection to the IM server it goes nowhere. */
package com.netease.nimlib.core;

import com.netease.nimlib.biz.request.Request;

public final class RequestDispatcher {

    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void send(Request request) {
        com.netease.nimlib.biz.RequestDispatcher.getInstance().send(request);
    }
}
