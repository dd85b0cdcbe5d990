/*
 * Holds business-platform access data: an accid, tokens, a uid and a key, plus per-channel
 * accounts nested in accids. Together, FHUInfo, FHAccountInfo and AlteVanAccountInfo form a
 * three-level tree that matches the JSON shape in the field comment below.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

/**
 * 业务平台准入信息
 */

public class FHUInfo implements Serializable {

    /**
     * accid : string
     * refreshtoken : string
     * uid : string
     * key : string
     * accids : {"netease":{"token":"string","accid":"string"},"qq":{"token":"string","accid":"string"}}
     * token : string
     */

    private String accid;
    private String refreshtoken;
    private String uid;
    private String key;
    /**
     * The nested accounts have their own accid and token, separate from this object's top-level
     * accid and token; nothing here keeps the two in sync.
     */
    private FHAccountInfo accids;
    private String token;

    public String getAccid() {
        return accid;
    }

    /**
     * Returns the stored FHAccountInfo itself, or null if it was never set, so callers should
     * check for null before reading its channels.
     */
    public FHAccountInfo getAccids() {
        return accids;
    }

    public String getKey() {
        return key;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAccids(FHAccountInfo accids) {
        this.accids = accids;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
