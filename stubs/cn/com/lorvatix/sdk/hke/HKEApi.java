/* Stand-in for the cloud-certificate SDK's entry point over HKENative: requests and responses go to the native HKELocal library (its stand-in in stubs/native answers component not available). */
package cn.com.lorvatix.sdk.hke;

import android.content.Context;

import cn.com.lorvatix.sdk.hke.data.DeviceInfoProvider;
import cn.com.lorvatix.sdk.hke.util.SecurityProvider;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

public class HKEApi {

    private static HKEApi instance;

    private final HKENative hkeNative;

    private HKEApi(HKENative hkeNative) {
        this.hkeNative = hkeNative;
    }

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            return;
        }
        instance = new HKEApi(new HKENative(context, new DeviceInfoProvider(), new SecurityProvider(),
                context.getPackageName()));
    }

    public static synchronized HKEApi getInstance() {
        return instance;
    }

    public String generateRequest(HKEApiRequest request) throws HKEException {
        return hkeNative.dispatch(request);
    }

    public HKEApiResult parseResponse(HKEApiResponse response) throws HKEException {
        return hkeNative.handleResponse(response);
    }
}
