/*
 * Fingerprint auth payload: auth type, token, sub-action, version, message, secure data, business
 * content and an out_biz_no reference.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FingerPrintModel {
    public String auth_type;
    public String token;
    public String subAction;
    public String bizContent;
    public Boolean needAuthData;
    public String ifaa_version;
    public String ifaf_message;
    public String sec_data;
    public String out_biz_no;
}
