/*
 * Serializable holder for a message record: its text, a url, a push time string and two integer
 * values, expireTime and promptTime. It declares no serialVersionUID, so the JVM derives one from
 * the class shape, and adding or changing fields stops older serialized forms from being read.
 */
package com.altevan.phoneui;

import java.io.Serializable;

public class FHAiParams implements Serializable {

    private int expireTime;
    private String msg;
    private int promptTime;
    private String pushTime;
    private String url;

    public int getExpireTime() {
        return expireTime;
    }

    public String getMsg() {
        return msg;
    }

    public int getPromptTime() {
        return promptTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getUrl() {
        return url;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPromptTime(int promptTime) {
        this.promptTime = promptTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
