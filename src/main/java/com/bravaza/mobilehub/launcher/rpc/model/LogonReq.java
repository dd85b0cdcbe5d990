/*
 * Logon request body of device type, logon id, password and a baseInfo string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class LogonReq {

    public String baseInfo;
    public String deviceType;
    public String logonId;
    public String password;

}
