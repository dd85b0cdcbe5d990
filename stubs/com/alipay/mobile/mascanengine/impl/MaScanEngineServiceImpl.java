/* Stand-in for mPaaS scan's picture recognition service. The decoding engine is native code that is not here: no code is ever found, process() returns null. */
package com.alipay.mobile.mascanengine.impl;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.mascanengine.MaScanEngineService;
import com.alipay.mobile.mascanengine.MaScanResult;

public class MaScanEngineServiceImpl extends MaScanEngineService {
    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public MaScanResult process(Bitmap bitmap) {
        Logger.d("MaScanEngineService", "process: no decoding engine, nothing found");
        return null;
    }
}
