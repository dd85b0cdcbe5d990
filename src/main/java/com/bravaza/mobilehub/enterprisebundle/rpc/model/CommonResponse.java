/*
 * Holds a reply's code, message, token status, company token status and data, each as a plain
 * string.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.model;

public class CommonResponse {
    /**
     * code
     */
    public String code;
    /**
     * msg
     */
    public String msg;
    /**
     * token状态
     */
    public String tokenStatus;
    /**
     * 企业token状态
     */
    public String companyTokenStatus;
    /**
     * 返回信息
     */
    public String data;
}
