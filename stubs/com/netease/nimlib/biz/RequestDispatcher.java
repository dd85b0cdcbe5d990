/* Stand-in for the NetEase IM SDK's biz RequestDispatcher: sends requests to the IM server. There is no connection to that server, so every request is answered on the main thread with NO_CONNECTION. */
package com.netease.nimlib.biz;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.biz.callback.RequestCallback;
import com.netease.nimlib.biz.request.ProtocolRequest;
import com.netease.nimlib.biz.request.Request;
import com.netease.nimlib.biz.response.ProtocolResponse;
import com.netease.nimlib.ipc.ResultHandler;
import com.netease.nimlib.log.impl.wrapper.NimLog;
import com.netease.nimlib.net.packet.codec.ProtocolStream;
import com.netease.nimlib.service.RequestFuture;

public final class RequestDispatcher {

    /** Result code of a request that could not reach the server. */
    public static final int NO_CONNECTION = 415;

    private static final RequestDispatcher instance = new RequestDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RequestDispatcher getInstance() {
        return instance;
    }

    public void send(final Request request) {
        NimLog.info("RequestDispatcher", "no connection, request " + request.getServiceId() + "/" + request.getCommandId() + " fails");
        handler.post(new Runnable() {
            @Override
            public void run() {
                RequestFuture<?> future = request.getFuture();
                if (future != null && !request.isCanceled()) {
                    future.fail(NO_CONNECTION);
                }
            }
        });
    }

    public void dispatch(final ProtocolRequest request) {
        send(request);
        handler.post(new Runnable() {
            @Override
            public void run() {
                ResultHandler<?> resultHandler = request.getResultHandler();
                if (resultHandler != null) {
                    resultHandler.setCode(NO_CONNECTION).send();
                }
            }
        });
    }

    public void dispatch(final RequestCallback callback) {
        send(callback.getRequest());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(failed(callback.getRequest()));
            }
        });
    }

    private static ProtocolResponse failed(Request request) {
        ProtocolResponse response = new ProtocolResponse() {
            @Override
            public ProtocolStream parse(ProtocolStream in) {
                return null;
            }
        };
        response.setRequest(request);
        response.setType(request.getCommandId());
        response.setCode(NO_CONNECTION);
        return response;
    }
}
