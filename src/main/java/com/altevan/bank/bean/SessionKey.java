/*
 * Serializable pair of a session key and an snonce string. Both start null and are stored exactly
 * as given, with no length or format check.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class SessionKey implements Serializable {
    private String sessionkey;
    private String snonce;

    public String getSessionkey() {
        return sessionkey;
    }

    public String getSnonce() {
        return snonce;
    }

    public void setSessionkey(String sessionkey) {
        this.sessionkey = sessionkey;
    }

    public void setSnonce(String snonce) {
        this.snonce = snonce;
    }
}
