/* Stand-in for the SMF SDK's own error codes (those raised in Java, not by the native library). */
package com.zentafen.smf.constant;

public enum ErrorCode {
    ERROR_LOAD_SO_FAILED(-10001, "加载安全组件失败"),
    ERROR_PARAM_NULL(-10002, "参数为空"),
    ERROR_USER_NOT_LOGIN(-10003, "用户未登录"),
    ERR_NOT_SUPPORT_FUNC(-10004, "不支持的功能"),
    SMF_USER_OR_PASS_ERROR(-10005, "用户名或密码错误");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
