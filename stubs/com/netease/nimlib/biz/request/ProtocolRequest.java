/* Stand-in for the NetEase IM SDK's ProtocolRequest: a request whose result goes to the caller's ResultHandler. */
package com.netease.nimlib.biz.request;

import com.netease.nimlib.ipc.ResultHandler;

public abstract class ProtocolRequest extends Request {

    private ResultHandler<?> resultHandler;

    public void setResultHandler(ResultHandler<?> handler) {
        this.resultHandler = handler;
    }

    public ResultHandler<?> getResultHandler() {
        return resultHandler;
    }
}
