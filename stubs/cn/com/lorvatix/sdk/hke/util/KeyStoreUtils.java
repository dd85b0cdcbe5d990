/* Stand-in for the cloud-certificate SDK's key store helper: aliases, public keys and signatures through the device KeyStore. */
package cn.com.lorvatix.sdk.hke.util;

import android.util.Base64;

import cn.com.lorvatix.sdk.hke.util.exception.BiometrySecurityException;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;

public class KeyStoreUtils {

    public static final int KEY_NOT_AVAILABLE = 269561869;

    public static String toKeyAlias(String left) {
        if (left == null || left.length() == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(left.getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPublicKey(KeyStore keyStore, String alias) throws BiometrySecurityException {
        try {
            Certificate certificate = keyStore.getCertificate(alias);
            if (certificate == null) {
                return null;
            }
            return Base64.encodeToString(certificate.getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new BiometrySecurityException(KEY_NOT_AVAILABLE, e.getMessage());
        }
    }

    public static String signData(KeyStore keyStore, Signature signature, byte[] data, String alias) throws HKEException {
        try {
            PrivateKey key = (PrivateKey) keyStore.getKey(alias, null);
            if (key == null) {
                throw new HKEException(KEY_NOT_AVAILABLE, "key not available");
            }
            signature.initSign(key);
            signature.update(data);
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (HKEException e) {
            throw e;
        } catch (Exception e) {
            throw new HKEException(KEY_NOT_AVAILABLE, e.getMessage());
        }
    }
}
