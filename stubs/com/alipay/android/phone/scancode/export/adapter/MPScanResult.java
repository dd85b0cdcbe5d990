/* Stand-in for mPaaS scan's result for the adapter API: the code text and type. */
package com.alipay.android.phone.scancode.export.adapter;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;

public class MPScanResult {
    private String text;
    private MaScanType maScanType;

    public static MPScanResult fromMaScanResult(MaScanResult result) {
        MPScanResult mpScanResult = new MPScanResult();
        if (result != null) {
            mpScanResult.text = result.text;
            mpScanResult.maScanType = result.type;
        }
        return mpScanResult;
    }

    public String getText() {
        return text;
    }

    public MaScanType getMaScanType() {
        return maScanType;
    }
}
