/* Stand-in for the NetEase IM SDK's ResultHandler: carries a request's code and result back to the caller. The service calls here return no future, so the result ends here and is logged. */
package com.netease.nimlib.ipc;

import com.netease.nimlib.log.impl.wrapper.NimLog;

public class ResultHandler<T> {

    private final String name;
    private int code = 200;
    private T result;

    public ResultHandler(String name) {
        this.name = name;
    }

    public ResultHandler<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public ResultHandler<T> setResult(T result) {
        this.result = result;
        return this;
    }

    public ResultHandler<T> setData(T data) {
        return setResult(data);
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public void send() {
        NimLog.info("ResultHandler", name + " -> code " + code);
    }
}
