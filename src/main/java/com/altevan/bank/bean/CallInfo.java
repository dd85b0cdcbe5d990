/*
 * Serializable holder for three strings (uid, succtype and hintmsg) with plain getters and
 * setters. Nothing is validated, so each field stays null until set and accepts any value.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class CallInfo implements Serializable {
    private String uid;
    private String succtype;
    private String hintmsg;

    public String getUid() {
        return uid;
    }

    public String getSucctype() {
        return succtype;
    }

    public String getHintmsg() {
        return hintmsg;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSucctype(String succtype) {
        this.succtype = succtype;
    }

    public void setHintmsg(String hintmsg) {
        this.hintmsg = hintmsg;
    }
}
