/* Stand-in for the cloud-certificate SDK's entry point over HKENative; the native HKELocal library is not available, so every request and response fails with HKEException NATIVE_NOT_AVAILABLE. */
package cn.com.lorvatix.sdk.hke;

import android.content.Context;
import android.util.Log;

import cn.com.lorvatix.sdk.hke.data.DeviceInfoProvider;
import cn.com.lorvatix.sdk.hke.util.SecurityProvider;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

public class HKEApi {

    public static final int NATIVE_NOT_AVAILABLE = 269549568;

    private static final String TAG = "HKEApi";

    private static HKEApi instance;

    private final HKENative hkeNative;

    private HKEApi(HKENative hkeNative) {
        this.hkeNative = hkeNative;
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            return;
        }
        HKENative hkeNative = null;
        try {
            hkeNative = new HKENative(context, new DeviceInfoProvider(), new SecurityProvider(),
                    context.getPackageName());
        } catch (LinkageError e) {
            Log.w(TAG, "HKELocal not available: " + e);
        }
        instance = new HKEApi(hkeNative);
    }

    public static synchronized HKEApi getInstance() {
        return instance;
    }

    public String generateRequest(HKEApiRequest request) throws HKEException {
        return checkNative().dispatch(request);
    }

    public HKEApiResult parseResponse(HKEApiResponse response) throws HKEException {
        return checkNative().handleResponse(response);
    }

    private HKENative checkNative() throws HKEException {
        if (hkeNative == null) {
            throw new HKEException(NATIVE_NOT_AVAILABLE, "0x" + Integer.toHexString(NATIVE_NOT_AVAILABLE)
                    + ":云证书组件不可用");
        }
        return hkeNative;
    }
}
