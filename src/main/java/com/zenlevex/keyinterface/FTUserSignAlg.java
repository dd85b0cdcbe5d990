package com.zenlevex.keyinterface;

/**
 * 签名算法类型
 */
public enum FTUserSignAlg {
    /**
     * RSA MD5摘要算法签名
     */
    FTM_RSA_MD5,
    /**
     * RSA SHA1摘要算法签名
     */
    FTM_RSA_SHA1,
    /**
     * RSA SHA256摘要算法签名
     */
    FTM_RSA_SHA256,
    /**
     * RSA SHA384摘要算法签名
     */
    FTM_RSA_SHA384,
    /**
     * RSA SHA512摘要算法签名
     */
    FTM_RSA_SHA512,
    /**
     * SM2签名算法，SM3摘要
     */
    FTM_SM2;
}
