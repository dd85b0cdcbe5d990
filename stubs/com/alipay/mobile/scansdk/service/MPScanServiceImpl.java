/* Stand-in for mPaaS scan's scan service core: opens the scan screen and hands its result to the pending ScanCallback. */
package com.alipay.mobile.scansdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.scansdk.activity.MPScanActivity;

public class MPScanServiceImpl {
    private static final String TAG = "MPScanServiceImpl";
    private static MPScanServiceImpl instance;

    private ScanCallback scanCallback;

    public static synchronized MPScanServiceImpl getInstance() {
        if (instance == null) {
            instance = new MPScanServiceImpl();
        }
        return instance;
    }

    /** Keeps the callback for the scan screen's result and opens the screen. */
    public void scan(Activity activity, ScanRequest request, ScanCallback callback, boolean hasFramework) {
        scanCallback = callback;
        Intent intent = new Intent(activity, MPScanActivity.class);
        intent.putExtra("scanType", request == null ? "qr" : request.getScanType().getValue());
        intent.putExtra("hasFramework", hasFramework);
        activity.startActivity(intent);
    }

    /**
     * isProcessed false only tells that the scan screen has started; true carries the result
     * Intent (null when nothing was recognised) to the pending callback, once.
     */
    public void notifyScanResult(boolean isProcessed, Intent resultData) {
        if (!isProcessed) {
            Logger.d(TAG, "scan started");
            return;
        }
        deliver(resultData != null, resultData);
    }

    public void notifyScanFinish(Context context, MPScanResult result, MPScanStarter starter) {
        Logger.d(TAG, "scan finished: ", result == null ? null : result.getText());
    }

    public void notifyScanError(Context context, MPScanError error) {
        Logger.d(TAG, "scan error: ", error == null ? null : error.getMsg());
        deliver(false, null);
    }

    public void notifyScanCancel(Context context) {
        deliver(false, null);
    }

    private void deliver(boolean success, Intent data) {
        ScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) {
            callback.onScanResult(success, data);
        }
    }
}
