/* Stand-in for mPaaS scan's picture recognition service (found through MicroApplicationContext). */
package com.alipay.mobile.mascanengine;

import android.graphics.Bitmap;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class MaScanEngineService extends ExternalService {
    /** The code found in the picture, or null when none is found. */
    public abstract MaScanResult process(Bitmap bitmap);
}
