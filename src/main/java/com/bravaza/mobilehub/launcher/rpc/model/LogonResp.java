/*
 * Logon reply wrapper; code starts as "200" until something assigns another value.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class LogonResp {

    public String code = "200";
    public String msg;
    public LogonData data;
}
