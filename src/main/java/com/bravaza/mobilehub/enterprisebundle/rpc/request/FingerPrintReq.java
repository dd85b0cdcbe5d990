/*
 * Collects the fingerprint-authentication fields for one request, all strings except needAuthData,
 * a boxed Boolean that stays null rather than false when unset.
 */
package com.bravaza.mobilehub.enterprisebundle.rpc.request;

public class FingerPrintReq {
    /**
     * 支付令牌
     */
    public String ai_token;
    /**
     * 认证类型
     */
    public String auth_type;
    /**
     * ifaa版本信息
     */
    public String ifaa_version;
    /**
     * 认证结果
     */
    public String ifaf_message;
    /**
     * 外部业务流水号
     */
    public String out_biz_no;
    /**
     * 签名数据
     */
    public String sec_data;
    /**
     * A plain token string kept apart from ai_token; unset, it stays null.
     */
    public String token;
    /**
     * 手机信息
     */
    public String baseInfo;
    
    /**
     * 业务流程步骤
     */
    public String businessScenario;
    /**
     * 判断是开始的第一个请求还是二次请求
     */
    public Boolean needAuthData;
    /**
     * 子操作（请求接口）
     */
    public String subAction;
}
