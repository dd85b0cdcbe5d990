/* Stand-in for the NetEase IM SDK's Request: one request to the IM server, with its transaction and the future waiting for it. */
package com.netease.nimlib.biz.request;

import com.netease.nimlib.service.RequestFuture;

public abstract class Request {

    private Object transaction;
    private RequestFuture<?> future;
    private volatile boolean canceled;

    public abstract byte getServiceId();

    public abstract byte getCommandId();

    public void setTransaction(Object transaction) {
        this.transaction = transaction;
    }

    public Object getTransaction() {
        return transaction;
    }

    public void setFuture(RequestFuture<?> future) {
        this.future = future;
    }

    public RequestFuture<?> getFuture() {
        return future;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
