/*
 * Serializable call-request bean holding the caller's uid and utype, chat mode, params and extData
 * strings, call type, invite code, token, pwd and a business type. The five-argument constructor
 * fills the first five and leaves the rest at their defaults.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class CallData implements Serializable {
    private String uid;
    private int utype;
    private int chatMode;
    private String params;
    private String extData;
    private String callType;
    private String inviteCode;
    private String token;
    private String pwd;
    /**
     * Starts at the normal business type, so an instance built by either constructor reports it
     * until setBusinessType replaces it.
     */
    private String businessType = "FH_LIVE_CALL_TYPE_NORMAL";

    public String getBusinessType() {
        // Concatenating with the empty string turns a null field into the four-character text
        // "null" instead of returning null, so after setBusinessType(null) callers get "null".
        return "" + businessType;
    }

    public String getCallType() {
        // Same concatenation as getBusinessType: callType starts null and no constructor sets it,
        // so this returns "null" until setCallType is called.
        return "" + callType;
    }

    public int getChatMode() {
        return chatMode;
    }

    public String getExtData() {
        return extData;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getParams() {
        return params;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public int getUtype() {
        return utype;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setChatMode(int chatMode) {
        this.chatMode = chatMode;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }

    public CallData() {
    }

    /**
     * Leaves callType, inviteCode, token and pwd null and businessType at its default; the
     * parameter order puts utype before chatMode, unlike the field order.
     */
    public CallData(String uid, int utype, int chatMode, String params, String extData) {

        this.uid = uid;
        this.chatMode = chatMode;
        this.utype = utype;
        this.params = params;
        this.extData = extData;
    }
}
