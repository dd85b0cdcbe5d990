/*
 * Pairs an int code with a message through plain accessors; the code reads -1 until setCode is
 * called, and the message reads null until set.
 */
package com.iflytek.aipsdk.util;

/**
 * 封装返回码与消息
 */
class ResultHolder {
    private int code = -1;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
