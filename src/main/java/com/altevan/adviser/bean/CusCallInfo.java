/*
 * Plain bean holding the rtcChannel, imChannel and callid of a call together with hintmsg, info
 * and succtype strings. Unlike the other call beans here it is not Serializable, so it cannot go
 * through Java object serialization as is.
 */
package com.altevan.adviser.bean;

public class CusCallInfo {

    private String rtcChannel;
    private String imChannel;
    private String callid;
    private String hintmsg;
    private String info;
    /**
     * succtype is a free String with no check against any fixed set of values in this class.
     */
    private String succtype;

    public String getCallid() {
        return callid;
    }

    public String getHintmsg() {
        return hintmsg;
    }

    public String getImChannel() {
        return imChannel;
    }

    public String getInfo() {
        return info;
    }

    public String getRtcChannel() {
        return rtcChannel;
    }

    public String getSucctype() {
        return succtype;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public void setHintmsg(String hintmsg) {
        this.hintmsg = hintmsg;
    }

    public void setImChannel(String imChannel) {
        this.imChannel = imChannel;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

    public void setSucctype(String succtype) {
        this.succtype = succtype;
    }
}
