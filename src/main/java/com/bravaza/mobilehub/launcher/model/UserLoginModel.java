/*
 * Holds the saved login state: whether a login history exists, the login type, the LogonData from
 * the last login, the last client and branch numbers, and remember-me settings. Fields are private
 * behind plain accessors, except lastLogonTime, which is public as well. getUserid reads through
 * the stored LogonData, so it depends on setUserInfo having been called. The class is
 * Serializable, and it can be stored whole as long as LogonData is serializable too.
 */
package com.bravaza.mobilehub.launcher.model;

import com.bravaza.mobilehub.launcher.rpc.model.LogonData;

import java.io.Serializable;

public class UserLoginModel implements Serializable {
    /**
     * Stored as an int; only the value 1 counts as having a history.
     */
    private int loginHistory;
    private int loginType;
    private LogonData userInfo;
    private String lastClientNo;
    private String lastClientSeqNo;
    private String lastBranchNo;
    /**
     * Public, so it can be set without going through setLastLogonTime.
     */
    public String lastLogonTime;

    private String rememberUser;

    /**
     * A boolean flag kept apart from rememberUser, so nothing here ties the two values together.
     */
    private boolean remember;

    public String getLastLogonTime() {
        return lastLogonTime;
    }

    public void setLastLogonTime(String lastLogonTime) {
        this.lastLogonTime = lastLogonTime;
    }

    public int getLoginHistory() {
        return loginHistory;
    }

    /**
     * Returns true only when loginHistory is exactly 1; 0, 2 or -1 all give false.
     */
    public boolean hasLoginHistory() {
        return (loginHistory == 1);
    }

    public void setLoginHistory(int loginHistory) {
        this.loginHistory = loginHistory;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public LogonData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LogonData userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isRemember() {
        return remember;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public String getRememberUser() {
        return rememberUser;
    }

    public void setRememberUser(String rememberUser) {
        this.rememberUser = rememberUser;
    }

    public String getLastClientNo() {
        return lastClientNo;
    }

    public void setLastClientNo(String lastClientNo) {
        this.lastClientNo = lastClientNo;
    }

    public String getLastClientSeqNo() {
        return lastClientSeqNo;
    }

    public void setLastClientSeqNo(String lastClientSeqNo) {
        this.lastClientSeqNo = lastClientSeqNo;
    }

    public String getLastBranchNo() {
        return lastBranchNo;
    }

    public void setLastBranchNo(String lastBranchNo) {
        this.lastBranchNo = lastBranchNo;
    }

    /**
     * Returns the clientSeqNo of the stored LogonData, so no separate id field exists here. Before
     * setUserInfo receives a value, or after it is set to null, this returns null instead of
     * throwing.
     */
    public String getUserid() {
        if (getUserInfo() != null) {
            return getUserInfo().clientSeqNo;
        } else {
            return null;
        }
    }

}
