/*
 * Serializable bean that gathers a user's identity and credentials (uid, uType, accesstoken,
 * refreshtoken, appKey, code, pwd) together with one call's callId, channels, chatMode, params,
 * extData and innerData, all as Strings. Unlike FHBankSafe it does not extend FHSafe and spells
 * the call id as callId rather than callid.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class FHBankSafeNew implements Serializable{

    private String uid;
    /**
     * The accessors are named getuType and setuType; under JavaBeans naming these map to a
     * property called uType. Renaming them to getUType would make the property UType, so
     * name-based tools would see a different key.
     */
    private String uType;
    private String accesstoken;
    private String refreshtoken;
    private String appKey;
    private String code;
    private String callId;
    private String rtcChannel;
    private String imChannel;
    private String chatMode;
    private String params;
    private String extData;
    private String pwd;
    /**
     * innerData is a String here, as in FHBankSafe, so an FHInnerData object has to be turned into
     * text before it is stored.
     */
    private String innerData;

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCallId() {
        return callId;
    }

    public String getChatMode() {
        return chatMode;
    }

    public String getCode() {
        return code;
    }

    public String getExtData() {
        return extData;
    }

    public String getImChannel() {
        return imChannel;
    }

    public String getInnerData() {
        return innerData;
    }

    public String getParams() {
        return params;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getRtcChannel() {
        return rtcChannel;
    }

    public String getUid() {
        return uid;
    }

    public String getuType() {
        return uType;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setChatMode(String chatMode) {
        this.chatMode = chatMode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setImChannel(String imChannel) {
        this.imChannel = imChannel;
    }

    public void setInnerData(String innerData) {
        this.innerData = innerData;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }
}
