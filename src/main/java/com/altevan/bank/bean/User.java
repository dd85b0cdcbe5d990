/*
 * Serializable holder of a uid string and an int utype. utype reads 0 until set, and uid reads
 * null.
 */
package com.altevan.bank.bean;

import java.io.Serializable;

public class User implements Serializable {
    private String uid;
    private int utype;

    public String getUid() {
        return uid;
    }

    public int getUtype() {
        return utype;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(int utype) {
        this.utype = utype;
    }
}
