/* Stand-in for mPaaS scan's scan screen: hosts the scan fragment through the first commit's ScanActivityDelegate. */
package com.alipay.mobile.scansdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;

public class MPScanActivity extends FragmentActivity implements MPScanStarter {
    private ScanActivityDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new ScanActivityDelegate(this, getIntent().getBooleanExtra("hasFramework", false));
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResumeScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        delegate.onScanCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.detachActivity();
    }

    @Override
    public void restart() {
        delegate.restartAutoScan();
    }
}
