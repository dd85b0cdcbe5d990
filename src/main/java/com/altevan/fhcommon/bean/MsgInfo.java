/*
 * Pairs a msgType string with content of any type; nothing here ties the two together, so callers
 * must cast content themselves.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class MsgInfo implements Serializable {
    private Object content;
    private String msgType;

    public Object getContent() {
        return this.content;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }
}
