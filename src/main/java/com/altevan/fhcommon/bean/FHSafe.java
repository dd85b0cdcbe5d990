/*
 * Holds a session's security values, such as access and refresh tokens, uid, user type and appKey,
 * plus code and pwd, as a plain Serializable value. Every field is a String with a getter and a
 * setter, and nothing here checks or transforms them.
 */
package com.altevan.fhcommon.bean;

import java.io.Serializable;

public class FHSafe implements Serializable {

    /**
     * accesstoken : string
     * refreshtoken : string
     * uid : string
     * utype : number
     * appKey : string
     */

    private String accesstoken;


    private String refreshtoken;


    private String uid;


    /**
     * Listed as a number in the field comment above but stored as a String, so any numeric use
     * needs parsing first.
     */
    private String utype;


    private String appKey;
    /**
     * code and pwd are not in the field comment above; like the other fields, they stay null until
     * they are set.
     */
    private String code;
    private String pwd;


    public String getAccesstoken() {
        return accesstoken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCode() {
        return code;
    }

    public String getPwd() {
        return pwd;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getUid() {
        return uid;
    }

    public String getUtype() {
        return utype;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }
}
