/*
 * Serializable holder for an inst id plus one IM channel name and one RTC channel name, all plain
 * strings. Each starts null, and no setter checks its value.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class FHChekInviteInfo implements Serializable {
    private String instId;
    private String imChannel;
    private String rtcChannel;

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    public String getImChannel() {
        return imChannel;
    }

    public void setImChannel(String imChannel) {
        this.imChannel = imChannel;
    }

    public String getRtcChannel() {
        return rtcChannel;
    }

    public void setRtcChannel(String rtcChannel) {
        this.rtcChannel = rtcChannel;
    }

}
