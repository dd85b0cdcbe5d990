/*
 * Holds one social-account login record as a flat set of public string fields, with no logic, and
 * implements Serializable so a whole instance can be passed or stored as one object.
 */
package com.bravaza.mobilehub.launcher.model;

import java.io.Serializable;

public class SocialCircleLoginModel implements Serializable {
    public String globalId;
    public String businessState;
    public String createTime;
    public String updateTime;
    public String password;
    public String userType;
    public String socialUserId;
    public String socialCircle;
    public String socialToken;
    public String userName;
    public String socialSameFlag;
    public String bankSystem;
    public String mobile;
    public String cardNo;
    public String userChannel;
    /**
     * Kept as a string like every other field, so callers compare text rather than test a boolean.
     */
    public String firstLogin;
}
