/*
 * Serializable bean of a teller's sessionId, uid, userType, appKey and access and refresh tokens,
 * all Strings. Unlike FHTellerSafe it does not extend FHSafe and spells sessionId with a capital
 * I, so a name-based mapping sees sessionId rather than sessionid.
 */
package com.altevan.adviser.bean;

import java.io.Serializable;

public class FHTellerSafeNew implements Serializable{
    private String sessionId;
    private String uid;
    /**
     * userType is text here, while CallData keeps its utype as an int.
     */
    private String userType;
    private String appKey;
    private String accesstoken;
    private String refreshtoken;

    public String getAccesstoken() {
        return accesstoken;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getUserType() {
        return userType;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
