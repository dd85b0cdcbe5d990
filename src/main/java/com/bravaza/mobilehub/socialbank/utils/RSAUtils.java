/*
 * Signs a byte array with an RSA private key supplied as Base64 PKCS#8 text, returning the
 * signature as Base64 text.
 */
package com.bravaza.mobilehub.socialbank.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RSAUtils {

    public static final String KEY_ALGORITHM = "RSA";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    /**
     * Decodes the key text, builds a PrivateKey through an RSA KeyFactory, then signs with
     * MD5withRSA; invalid Base64 or a non-PKCS#8 or non-RSA key surfaces as an exception.
     */
    public static String sign(byte[] encryptedData,String privateKey) throws Exception {
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateK);
        signature.update(encryptedData);
        // Base64.DEFAULT output can contain line breaks.
        return Base64.encodeToString(signature.sign(), Base64.DEFAULT);
    }
}
