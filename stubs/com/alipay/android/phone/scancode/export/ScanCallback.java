/* Stand-in for mPaaS scan's result callback: true with the result Intent (data = code text), or false. */
package com.alipay.android.phone.scancode.export;

import android.content.Intent;

public interface ScanCallback {
    void onScanResult(boolean success, Intent result);
}
