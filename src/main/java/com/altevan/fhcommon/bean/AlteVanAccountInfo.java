/*
 * Holds a token and an accid for one real-time platform account as a plain Serializable value, and
 * FHAccountInfo keeps one of these per channel.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * WebRTC平台准入信息
 * 配置（netease/qq/):{"token":"业务令牌","accid":"rtcID"},
 */

public class AlteVanAccountInfo implements Serializable {
    /**
     * token : string
     * accid : string
     */

    private String token;
    /**
     * Both fields stay null until their setters run, since there is no constructor.
     */
    private String accid;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
