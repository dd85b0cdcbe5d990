/*
 * Plain string fields plus needAuthData, a Boolean wrapper that can be null besides true or false.
 */
package com.bravaza.mobilehub.enterprisebundle.model;

public class FingerPrintModel {

    public Boolean needAuthData;

    public String subAction;

    public String token;

    public String sec_data;

    public String bizContent;

    public String ifaa_version;

    public String auth_type;

    public String out_biz_no;
    public String ifaf_message;//认证phone返回：非空成功,空失败


}
