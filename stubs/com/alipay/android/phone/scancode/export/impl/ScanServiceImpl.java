/* Stand-in for mPaaS scan's registered scan service: the same work as MPScanServiceImpl. */
package com.alipay.android.phone.scancode.export.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.scancode.export.ScanCallback;
import com.alipay.android.phone.scancode.export.ScanRequest;
import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.mobile.scansdk.service.MPScanServiceImpl;

public class ScanServiceImpl extends ScanService {
    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void scan(Activity activity, ScanRequest request, ScanCallback callback) {
        MPScanServiceImpl.getInstance().scan(activity, request, callback, true);
    }

    @Override
    public void notifyScanResult(boolean isProcessed, Intent resultData) {
        MPScanServiceImpl.getInstance().notifyScanResult(isProcessed, resultData);
    }

    @Override
    public void notifyScanFinish(Context context, MPScanResult result, MPScanStarter starter) {
        MPScanServiceImpl.getInstance().notifyScanFinish(context, result, starter);
    }

    @Override
    public void notifyScanError(Context context, MPScanError error) {
        MPScanServiceImpl.getInstance().notifyScanError(context, error);
    }

    @Override
    public void notifyScanCancel(Context context) {
        MPScanServiceImpl.getInstance().notifyScanCancel(context);
    }
}
