/*
 * Exposes routines from the native fhencrypt library through FHEncryptApi. getManager lazily
 * builds one shared instance, and its two interface methods pass their arguments unchanged to
 * static native methods.
 */
package com.altevan.fhtrtc;

import com.altevan.fhcommon.api.FHEncryptApi;

public class FHEncryptUtil implements FHEncryptApi {

    private static FHEncryptApi instance;

    public static FHEncryptApi getManager() {
        if (instance == null) {
            synchronized (FHEncryptUtil.class) {
                if (instance == null) {
                    instance = new FHEncryptUtil();
                }
            }
        }
        return instance;
    }

    public static native String getSm4Key(String accountId, String sdkId, String token, String publicKeyBase64);

    public static native String sm2Encrypt(String source, String publicKeyBase64);
    public static native long nativeGetEncodedDataListener();
    public static native int nativeSetKey(String key, int len);

    @Override
    public String getSm2Cipher(String source, String publicKeyBase64) {
        return sm2Encrypt(source, publicKeyBase64);
    }

    @Override
    public String getSm4VideoKey(String accountId, String sdkId, String token, String publicKeyBase64) {
        return getSm4Key(accountId, sdkId, token, publicKeyBase64);
    }

    static {
        // Runs once when the class initializes, before any native method here can be called. If
        // the library cannot be loaded, class initialization fails and every later use of the
        // class throws.
        System.loadLibrary("fhencrypt");
    }
}
