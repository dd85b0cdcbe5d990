/* Stand-in for mPaaS's gateway self-encryption switch: the vendor's gateway keys are not here, so it is off. */
package com.alipay.mobile.common.transport.http.selfencrypt;

public class SelfEncryptUtils {
    public static boolean isNeedSelfEncrypt() {
        return false;
    }

    public static boolean isInGwWhiteList(String url) {
        return false;
    }
}
