/* Stand-in for mPaaS scan's scan service (found through MicroApplicationContext): opens the scan screen and hands its result to the caller's ScanCallback. */
package com.alipay.android.phone.scancode.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class ScanService extends ExternalService {
    public abstract void scan(Activity activity, ScanRequest request, ScanCallback callback);

    public abstract void notifyScanResult(boolean isProcessed, Intent resultData);

    public abstract void notifyScanFinish(Context context, MPScanResult result, MPScanStarter starter);

    public abstract void notifyScanError(Context context, MPScanError error);

    public abstract void notifyScanCancel(Context context);
}
