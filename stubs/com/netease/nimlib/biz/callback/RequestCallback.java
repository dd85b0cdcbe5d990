/* Stand-in for the NetEase IM SDK's biz RequestCallback: a request plus what to do with its response; by default the result code goes to the request's ResultHandler. */
package com.netease.nimlib.biz.callback;

import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.ipc.ResultHandler;

public class RequestCallback {

    private final ProtocolRequest request;

    public RequestCallback(ProtocolRequest request) {
        this.request = request;
    }

    public ProtocolRequest getRequest() {
        return request;
    }

    public void onResponse(ProtocolResponse response) {
        ResultHandler<?> handler = request.getResultHandler();
        if (handler != null) {
            handler.setCode(response.getCode()).send();
        }
    }
}
