/*
 * Serializable wrapper around a single loginInfo string, stored and returned unchanged.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class FHLoginfo implements Serializable{
    private String loginInfo;

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }
}
