/*
 * Serializable pairing of a call id with the notice text for that call; both are Strings and null
 * until set.
 */
package com.altevan.bean;

import java.io.Serializable;

public class NoticeMsg implements Serializable {
    private String callId;
    private String noticeMsg;

    public String getCallId() {
        return callId;
    }

    public String getNoticeMsg() {
        return noticeMsg;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setNoticeMsg(String noticeMsg) {
        this.noticeMsg = noticeMsg;
    }
}
