/* Stand-in for mPaaS's RPC failure: a code (see RpcService for the wire codes) and a message. */
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    /** Unknown failure. */
    public static final int UNKNOWN_ERROR = 0;
    /** The gateway could not be reached (connection refused, no route, I/O error). */
    public static final int NETWORK_ERROR = 2;
    /** The gateway did not answer in time. */
    public static final int TIMEOUT = 4;
    /** The answer could not be parsed into the method's return type. */
    public static final int DESERIALIZE_ERROR = 9;
    /** No gateway address is set. */
    public static final int NO_GATEWAY = 13;
    /** A registered RpcInterceptor's preHandle stopped the call. */
    public static final int INTERCEPTED = 8001;

    private final int code;
    private final String msg;
    private String operationType;

    public RpcException(Integer code, String msg) {
        super("[" + code + "] " + msg);
        this.code = code == null ? UNKNOWN_ERROR : code;
        this.msg = msg;
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        super("[" + code + "] " + msg, cause);
        this.code = code == null ? UNKNOWN_ERROR : code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    /** True when the call failed on this side (no answer from the gateway, or an unreadable one). */
    public boolean isClientError() {
        return code == UNKNOWN_ERROR || code == NETWORK_ERROR || code == TIMEOUT || code == DESERIALIZE_ERROR
                || code == NO_GATEWAY || code == INTERCEPTED;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }
}
