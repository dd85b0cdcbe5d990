/*
 * Supplies the log tag shared by this package and the trusted certificates as PEM text.
 * getTrustCerts prefers the MP_GM_CERT value from the config service and otherwise falls back to
 * one built-in certificate.
 */
package com.aliyun.sressl.gm;

import android.text.TextUtils;

import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

public class GMSSL {
    public static final String TAG = "Aliyun_SSL";

    // 当网络获取不到配置信息时生效
    private static final String[] defaultTrustCerts = {
            "-----BEGIN CERTIFICATE-----\n" +
                    "MIICFjCCAbqgAwIBAgIUJOCJysYWrZrYyb/VMixs82aVkhowDAYIKoEcz1UBg3UF\n" +
                    "ADBnMQswCQYDVQQGEwJDTjE5MDcGA1UECgww5YyX5Lqs5aSp5aiB6K+a5L+h55S1\n" +
                    "5a2Q5ZWG5Yqh5pyN5Yqh5pyJ6ZmQ5YWs5Y+4MR0wGwYDVQQDDBR2VHJ1cyBTTTIg\n" +
                    "Um9vdCBDQSBHMTAeFw0yMDA5MTUwOTA0NTFaFw00NTA5MTUwOTA0NTFaMGcxCzAJ\n" +
                    "BgNVBAYTAkNOMTkwNwYDVQQKDDDljJfkuqzlpKnlqIHor5rkv6HnlLXlrZDllYbl\n" +
                    "iqHmnI3liqHmnInpmZDlhazlj7gxHTAbBgNVBAMMFHZUcnVzIFNNMiBSb290IENB\n" +
                    "IEcxMFkwEwYHKoZIzj0CAQYIKoEcz1UBgi0DQgAEcro+lA9zYtPKnuVyc5FEPMTG\n" +
                    "BIYm11BxNNohASR3wzFbfxJEx6FbMuOFzVX+JgO8+2vvTUBRrRrS+/AMmoWcFaNC\n" +
                    "MEAwHQYDVR0OBBYEFOKlFGJGvcbkff/95hv1Trd+MUV9MA8GA1UdEwEB/wQFMAMB\n" +
                    "Af8wDgYDVR0PAQH/BAQDAgEGMAwGCCqBHM9VAYN1BQADSAAwRQIgRaVE4ZgIPjgC\n" +
                    "PkfcNQ3HUSt7cdoE9G2au3W8S0RudJQCIQCFUY/QnAleTfmySbXY820/wbm0EdV/\n" +
                    "gKokP2JhetWGTQ==\n" +
                    "-----END CERTIFICATE-----\n"
    };


    /**
     * A non-empty config is returned as a one-element array, so the whole string counts as one
     * entry even if it holds several PEM blocks. With no service, or with an empty value, the same
     * static default array instance is returned on every call, so any change a caller makes to it
     * persists.
     */
    public static String[] getTrustCerts() {
        ConfigService provider = (ConfigService) H5Utils.findServiceByInterface(ConfigService.class.getName());

        if (provider != null) {
            String config = provider.getConfig("MP_GM_CERT");
            H5Log.d(TAG, "MP_GM_CERT " + config);
            if (!TextUtils.isEmpty(config)) {
                return new String[]{config};
            }
        }
        return defaultTrustCerts;
    }
}
