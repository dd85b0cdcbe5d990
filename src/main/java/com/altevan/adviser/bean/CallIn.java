/*
 * Serializable bean describing an incoming call: who is calling (uid, callInName, callInType,
 * utype), the RTC and IM channels and callid, chatmode, a sec count, the client platform and an
 * FHInnerData. It has only the implicit no-argument constructor, so every field is filled by its
 * setter.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class CallIn implements Serializable {
    private String uid;
    private String callInName;
    private String callInType;
    /**
     * Held as a String here, while CallData keeps utype as an int, so copying between the two
     * needs a conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private String utype;
    private String rtcChannel;
    private String imChannel;
    private String callid;
    private int chatmode;
    private int sec;
    private String clientPlatform;


    /**
     * Kept as an object, and FHInnerData is Serializable, so serializing a CallIn carries it
     * along.
     */
    private FHInnerData innerData;

    public String getCallInName() {
        return callInName;
    }

    public String getCallInType() {
        return callInType;
    }

    public String getCallid() {
        return callid;
    }

    public int getChatmode() {
        return chatmode;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public String getImChannel() {
        return imChannel;
    }

    public FHInnerData getInnerData() {
        return innerData;
    }

    public String getRtcChannel() {
        return rtcChannel;
    }

    public int getSec() {
        return sec;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setCallInName(String callInName) {
        this.callInName = callInName;
    }

    public void setCallInType(String callInType) {
        this.callInType = callInType;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setChatmode(int chatmode) {
        this.chatmode = chatmode;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public void setImChannel(String imChannel) {
        this.imChannel = imChannel;
    }

    public void setInnerData(FHInnerData innerData) {
        this.innerData = innerData;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }
}
