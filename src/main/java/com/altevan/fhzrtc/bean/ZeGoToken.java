/*
 * Maps the JSON reply of the /logintoken request made in ZeGoParams; the field names keep the
 * reply's snake_case keys so the keys map to fields by name.
 */
package com.altevan.fhzrtc.bean;

import java.io.Serializable;

public class ZeGoToken implements Serializable {

    /**
     * ZeGoParams reads only login_token; a key missing from the reply leaves its field at 0 or
     * null.
     */
    private int code;
    private String login_token;
    private String message;
    private long token_expire;


    public int getCode() {
        return code;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getMessage() {
        return message;
    }

    public long getToken_expire() {
        return token_expire;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLogin_token(String login_token) {
        this.login_token = login_token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setToken_expire(long token_expire) {
        this.token_expire = token_expire;
    }
}
