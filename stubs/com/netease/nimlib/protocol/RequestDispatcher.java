/* Stand-in for the NetEase IM SDK's protocol RequestDispatcher: sends an acknowledgement that no one waits on; with no connection to the IM server it goes nowhere. */
package com.netease.nimlib.protocol;

import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.protocol.priority.RequestPriority;

public final class RequestDispatcher {

    private static final RequestDispatcher instance = new RequestDispatcher();

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void send(Request request, RequestPriority priority) {
        com.netease.nimlib.biz.RequestDispatcher.getInstance().send(request);
    }
}
