/*
 * Concrete attachment whose payload is the content string, stored and returned as is.
 */
package com.altevan.fhnrtc.bean;

public class AttMsg extends BaseAttMsg{

    public AttMsg(String msgtype) {
        super(msgtype);
    }

    @Override
    protected String packData() {
        return content;
    }

    @Override
    public void parseData(String content) {
        this.content = content;
    }

}
