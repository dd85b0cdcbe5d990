/* Stand-in for the Feitian audio/Bluetooth key SDK loader: no key device is reachable here, so every key operation reports FT_NO_DEVICE. */
package com.android.ftsafe.audioKey;

import android.content.Context;

import com.zenlevex.keyinterface.FTCallback;
import com.zenlevex.keyinterface.FTUserCertInfo;
import com.zenlevex.keyinterface.FTUserDeviceType;
import com.zenlevex.keyinterface.FTUserErrCode;
import com.zenlevex.keyinterface.FTUserSignAlg;
import com.zenlevex.keyinterface.IKeyInterface;

import java.util.List;

public class FtBankLoader {

    /**
     * @param jarPath where the real SDK loads its key driver from; unused, there is no driver
     */
    public static IKeyInterface getInstance(Context context, String jarPath) {
        return new NoDeviceKey();
    }

    private static class NoDeviceKey implements IKeyInterface {
        private static final String MSG = "未检测到安全设备";

        @Override
        public void reverseScreen(Context context, FTCallback<String, Void> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void connectKey(Context context, FTCallback<String, Void> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void connectKey(Context context, String macAdd, int type, FTCallback<String, Void> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void getSN(Context context, FTCallback<String, Void> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void enumCert(Context context, FTCallback<String, List<FTUserCertInfo>> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void getCert(Context context, FTUserCertInfo specificCert, FTCallback<String, Void> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void sign(Context context, String signData, FTUserCertInfo specificCert, FTUserSignAlg signAlg, String pin, boolean useRetry, FTCallback<String, Integer> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void changePin(Context context, String oldPin, String newPin, FTCallback<String, Integer> callback) {
            callback.onResult(FTUserErrCode.FT_NO_DEVICE, MSG, null);
        }

        @Override
        public void disConnectKey() {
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
