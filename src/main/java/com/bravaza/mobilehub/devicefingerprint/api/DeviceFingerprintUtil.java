package com.bravaza.mobilehub.devicefingerprint.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.com.dorrario.dfp.android.FRMS;
import cn.com.dorrario.dfp.android.core.DfpGenerator;
import cn.com.dorrario.dfp.android.obj.customer.DFPCallback;

/**
 * The app's access to the device fingerprint SDK: initDfp starts feature collection and asks the
 * fingerprint service for this device's fingerprint; getFingerPrint returns the last one received
 * (or the SDK's still-valid cached one), and "" while there is none, asking again in that case.
 */
public class DeviceFingerprintUtil {

    private static final String TAG = "DeviceFingerprintUtil";

    /** 获取设备指纹超时时间（毫秒） */
    private static final int TIMEOUT = 20000;

    private static final DeviceFingerprintUtil INSTANCE = new DeviceFingerprintUtil();

    private Context context;

    private volatile String fingerPrint;

    private DeviceFingerprintUtil() {
    }

    public static DeviceFingerprintUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps only the application context so the singleton never holds an activity. This must run
     * before initDfp; without it, requestFingerPrint only logs.
     */
    public DeviceFingerprintUtil initContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    public void initDfp(String serviceUrl) {
        FRMS.instance().setURL(serviceUrl);
        FRMS.instance().startup(context);
        requestFingerPrint();
    }

    /**
     * Never returns null. With no fingerprint yet, it tries the SDK cache; if that is empty too,
     * it starts a new request and still returns "" on this call.
     */
    public String getFingerPrint() {
        if (TextUtils.isEmpty(fingerPrint) && context != null) {
            fingerPrint = DfpGenerator.getInstance().getCachedFingerprint(context);
            if (TextUtils.isEmpty(fingerPrint)) {
                requestFingerPrint();
            }
        }
        return fingerPrint == null ? "" : fingerPrint;
    }

    private void requestFingerPrint() {
        if (context == null) {
            Log.e(TAG, "initContext not called");
            return;
        }
        // Asynchronous: the result lands in the volatile field and is seen by a later
        // getFingerPrint. A failure only logs and leaves the field as it was.
        FRMS.instance().getFingerPrint(TIMEOUT, new DFPCallback() {
            @Override
            public void onSuccess(String dfp) {
                fingerPrint = dfp;
            }

            @Override
            public void onFailed(String message) {
                Log.e(TAG, "getFingerPrint failed: " + message);
            }
        });
    }
}
