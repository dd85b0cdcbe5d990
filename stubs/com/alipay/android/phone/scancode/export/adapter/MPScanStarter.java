/* Stand-in for mPaaS scan's starter: the scan screen, which the service can restart or close after a result. */
package com.alipay.android.phone.scancode.export.adapter;

public interface MPScanStarter {
    void restart();

    void finish();
}
