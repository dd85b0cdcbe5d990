/*
 * Lists the kinds of certificate by key algorithm (RSA 1024, RSA 2048, SM2) and by re-check mode,
 * plus FTO_CERTTYPE_ALL, which stands for every certificate. valueOf(int) turns an integer code
 * from 0 to 9 into the matching constant.
 */
package com.zenlevex.keyinterface;

/**
 * 证书类型，一个设备可能支持多种算法
 */
public enum FTUserCertType {
    /**
     * 所有证书
     */
    FTO_CERTTYPE_ALL,
    /**
     * 1024比特的RSA证书，不带重检功能
     */
    FTO_CERTTYPE_RSA1024_PLAIN,
    /**
     * 1024比特的RSA证书，带重检功能
     */
    FTO_CERTTYPE_RSA1024_REEXAMINE,
    /**
     * 1024比特的RSA证书，随机重检密钥对
     */
    FTO_CERTTYPE_RSA1024_MIX,
    /**
     * 2048比特的RSA证书，不带重检功能
     */
    FTO_CERTTYPE_RSA2048_PLAIN,
    /**
     * 2048比特的RSA证书，带重检功能
     */
    FTO_CERTTYPE_RSA2048_REEXAMINE,
    /**
     * 2048比特的RSA证书，随机重检密钥对
     */
    FTO_CERTTYPE_RSA2048_MIX,
    /**
     * SM2证书，不带重检功能
     */
    FTO_CERTTYPE_SM2_PLAIN,
    /**
     * SM2证书，带重检功能
     */
    FTO_CERTTYPE_SM2_REEXAMINE,
    /**
     * SM2证书，随机重检密钥对
     */
    FTO_CERTTYPE_SM2_MIX;

    /**
     * The codes follow declaration order, so valueOf(n) returns the same constant as values()[n]
     * for n from 0 to 9; for example, 7 gives FTO_CERTTYPE_SM2_PLAIN. Reordering the constants
     * breaks this match unless the switch is changed too.
     */
    public static FTUserCertType valueOf(int iVal) {
        switch (iVal) {
            case 0:
                return FTO_CERTTYPE_ALL;
            case 1:
                return FTO_CERTTYPE_RSA1024_PLAIN;
            case 2:
                return FTO_CERTTYPE_RSA1024_REEXAMINE;
            case 3:
                return FTO_CERTTYPE_RSA1024_MIX;
            case 4:
                return FTO_CERTTYPE_RSA2048_PLAIN;
            case 5:
                return FTO_CERTTYPE_RSA2048_REEXAMINE;
            case 6:
                return FTO_CERTTYPE_RSA2048_MIX;
            case 7:
                return FTO_CERTTYPE_SM2_PLAIN;
            case 8:
                return FTO_CERTTYPE_SM2_REEXAMINE;
            case 9:
                return FTO_CERTTYPE_SM2_MIX;
            // Any value outside 0 to 9, negatives included, returns null instead of throwing the
            // exception that values()[n] would.
            default:
                return null;
        }
    };
}
