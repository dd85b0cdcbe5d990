/*
 * Fingerprint request with FingerPrintModel's auth fields except bizContent, plus ai_token,
 * businessScenario and baseInfo.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FingerPrintReq {
    public String auth_type;
    public String token;
    public String ai_token;
    public String subAction;
    public Boolean needAuthData;
    public String ifaa_version;
    public String ifaf_message;
    public String sec_data;
    public String out_biz_no;
    public String businessScenario;
    public String baseInfo;
}
