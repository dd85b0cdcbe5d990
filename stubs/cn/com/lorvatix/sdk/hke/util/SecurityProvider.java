/* Stand-in for the cloud-certificate SDK's security provider: the app's keys for the vendor's service are not available, so it holds none and signs nothing. */
package cn.com.lorvatix.sdk.hke.util;

import java.security.KeyStore;

public class SecurityProvider {

    public KeyStore getKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore;
        } catch (Exception e) {
            return null;
        }
    }

    public String getAppId() {
        return "";
    }

    public String getAppSecret() {
        return "";
    }

    public String getServerKey() {
        return "";
    }

    public byte[] sign(byte[] data) {
        return null;
    }
}
