/*
 * Stand-in for the Feitian audio/Bluetooth key SDK loader: the Bluetooth U-Key of the test user is
 * present. The key is the one whose serial number the system property "ukey.sn" names (default
 * FT21000123456789, the data file's usbKeyCode of zhangsan); it holds one certificate and a PIN
 * (default 123456, changed by changePin, locked after six wrong tries). sign answers, in one plain
 * form, the hex HMAC-SHA256 of the data under the key's secret (system property "ukey.secret",
 * default the data file's usbKeySecret of that user), which the bank's gateway stand-in checks.
 * Connecting to another serial number finds no key. The key driver that the app copies from its
 * assets (ftKey_Api.jar, whose manifest names this class as its Key-Driver) must be at jarPath, as
 * the SDK loads it from there; without it no key answers.
 */
package com.android.ftsafe.audioKey;

import android.content.Context;

import com.zenlevex.keyinterface.FTCallback;
import com.zenlevex.keyinterface.FTUserCertInfo;
import com.zenlevex.keyinterface.FTUserDeviceType;
import com.zenlevex.keyinterface.FTUserErrCode;
import com.zenlevex.keyinterface.FTUserSignAlg;
import com.zenlevex.keyinterface.IKeyInterface;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FtBankLoader {
    private static final int MAX_TRIES = 6;

    /** The key's own state: its PIN and the tries left, kept while the process lives. */
    private static String pin = "123456";
    private static int triesLeft = MAX_TRIES;

    /**
     * @param jarPath where the app put the key driver (ftKey_Api.jar); its driver is this class
     */
    public static IKeyInterface getInstance(Context context, String jarPath) {
        return new PresentKey(new java.io.File(jarPath).isFile());
    }

    static String serialNumber() {
        return System.getProperty("ukey.sn", "FT21000123456789");
    }

    private static class PresentKey implements IKeyInterface {
        private final boolean driverLoaded;
        private boolean connected;

        PresentKey(boolean driverLoaded) {
            this.driverLoaded = driverLoaded;
        }

        @Override
        public void reverseScreen(Context context, FTCallback<String, Void> callback) {
            callback.onResult(connected ? FTUserErrCode.FT_SUCCESS : FTUserErrCode.FT_NO_DEVICE, "", null);
        }

        @Override
        public void connectKey(Context context, FTCallback<String, Void> callback) {
            connectKey(context, serialNumber(), 30, callback);
        }

        @Override
        public void connectKey(Context context, String macAdd, int type, FTCallback<String, Void> callback) {
            connected = driverLoaded && serialNumber().equals(macAdd);
            callback.onResult(connected ? FTUserErrCode.FT_BT_CONNECT_SUCCESS : FTUserErrCode.FT_OPERATION_TIMEOUT,
                    connected ? FTUserErrCode.FT_BT_CONNECT_SUCCESS.getInfo() : "未连接到蓝牙KEY", null);
        }

        @Override
        public void getSN(Context context, FTCallback<String, Void> callback) {
            callback.onResult(connected ? FTUserErrCode.FT_SUCCESS : FTUserErrCode.FT_NO_DEVICE,
                    connected ? serialNumber() : FTUserErrCode.FT_NO_DEVICE.getInfo(), null);
        }

        @Override
        public void enumCert(Context context, FTCallback<String, List<FTUserCertInfo>> callback) {
            if (!connected) {
                callback.onResult(FTUserErrCode.FT_NO_DEVICE, FTUserErrCode.FT_NO_DEVICE.getInfo(), null);
                return;
            }
            FTUserCertInfo cert = new FTUserCertInfo();
            cert.SN = serialNumber().getBytes(StandardCharsets.UTF_8);
            cert.SubjectDN = "CN=" + serialNumber();
            cert.IssuerDN = "CN=U-Key CA";
            callback.onResult(FTUserErrCode.FT_SUCCESS, "", Collections.singletonList(cert));
        }

        @Override
        public void getCert(Context context, FTUserCertInfo specificCert, FTCallback<String, Void> callback) {
            callback.onResult(connected ? FTUserErrCode.FT_SUCCESS : FTUserErrCode.FT_NO_DEVICE, "", null);
        }

        @Override
        public void sign(Context context, String signData, FTUserCertInfo specificCert, FTUserSignAlg signAlg, String pin, boolean useRetry, FTCallback<String, Integer> callback) {
            FTUserErrCode refused = checkPin(pin);
            if (refused != null) {
                callback.onResult(refused, refused.getInfo(), triesLeft);
                return;
            }
            callback.onResult(FTUserErrCode.FT_SUCCESS, signature(signData), null);
        }

        @Override
        public void changePin(Context context, String oldPin, String newPin, FTCallback<String, Integer> callback) {
            FTUserErrCode refused = checkPin(oldPin);
            if (refused != null) {
                callback.onResult(refused, refused.getInfo(), triesLeft);
                return;
            }
            FtBankLoader.pin = newPin;
            callback.onResult(FTUserErrCode.FT_SUCCESS, FTUserErrCode.FT_SUCCESS.getInfo(), null);
        }

        /** Null when the PIN is the key's, else why the key refuses. */
        private FTUserErrCode checkPin(String given) {
            if (!connected) {
                return FTUserErrCode.FT_NO_DEVICE;
            }
            if (triesLeft == 0) {
                return FTUserErrCode.FT_PIN_LOCK;
            }
            if (!pin.equals(given)) {
                triesLeft--;
                return FTUserErrCode.FT_PASSWORD_WRONG;
            }
            triesLeft = MAX_TRIES;
            return null;
        }

        private static String signature(String data) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(System.getProperty("ukey.secret", "ukey-secret-zhangsan")
                        .getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void disConnectKey() {
            connected = false;
        }

        @Override
        public void initialize(Context context, FTUserDeviceType devType) {
        }

        @Override
        public void safeFinalize() {
        }

        @Override
        public String getLibVersion() {
            return "";
        }
    }
}
