/*
 * Contract for reporting scan outcomes to a host: a decoded result, a finished scan flagged as
 * album or camera, an error, or a cancellation.
 */
package com.alipay.mobile.scansdk.activity;

import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mascanengine.MaScanResult;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-scanexport")
public interface ScanActivityCallback {

    boolean onScanResult(MaScanResult result);
    void onScanFinish(MaScanResult result, boolean scanFromAlbum);
    void onScanError(MPScanError error);
    void onScanCancel();

}
