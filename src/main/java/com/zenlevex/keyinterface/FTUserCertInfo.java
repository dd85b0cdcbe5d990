package com.zenlevex.keyinterface;

/**
 * 数字证书信息
 */
public class FTUserCertInfo {

    /**
     * 证书的序列号
     */
    public byte [] SN;
    /**
     * 颁发者
     */
    public String IssuerDN;
    /**
     * 持有者
     */
    public String SubjectDN;
    /**
     * 过期时间
     */
    public String Time;
    /**
     * 证书的类型
     */
    public FTUserCertType certType;

}
