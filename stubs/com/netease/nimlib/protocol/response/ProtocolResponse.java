/* Stand-in for the NetEase IM SDK's ProtocolResponse: a server response: the request it answers, its command type and result code (200 is success). */
package com.netease.nimlib.protocol.response;

import com.netease.nimlib.biz.request.Request;

public class ProtocolResponse {

    public static final int CODE_SUCCESS = 200;

    private Request request;
    private int type;
    private int code = CODE_SUCCESS;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
