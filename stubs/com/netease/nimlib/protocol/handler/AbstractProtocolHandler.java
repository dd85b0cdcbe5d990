/* Stand-in for the NetEase IM SDK's AbstractProtocolHandler: handles the server's responses of one kind and replies to the caller of the request each one answers. */
package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.protocol.response.ProtocolResponse;

public abstract class AbstractProtocolHandler {

    public abstract void handle(ProtocolResponse response);

    protected Request getRequest(ProtocolResponse response) {
        return response.getRequest();
    }

    @SuppressWarnings("unchecked")
    protected void reply(ProtocolResponse response, Object result) {
        Request request = response.getRequest();
        if (!(request instanceof ProtocolRequest)) {
            return;
        }
        ResultHandler<Object> handler = (ResultHandler<Object>) ((ProtocolRequest) request).getResultHandler();
        if (handler != null) {
            handler.setResult(result).setCode(response.getCode()).send();
        }
    }
}
