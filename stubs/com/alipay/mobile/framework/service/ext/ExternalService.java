/* Stand-in for mPaaS's external service base: a service bundles register, created on first look-up. */
package com.alipay.mobile.framework.service.ext;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class ExternalService {
    private MicroApplicationContext mMicroApplicationContext;

    public void attachContext(MicroApplicationContext context) {
        mMicroApplicationContext = context;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mMicroApplicationContext;
    }

    public void create(Bundle params) {
        onCreate(params);
    }

    public void destroy(Bundle params) {
        onDestroy(params);
    }

    protected abstract void onCreate(Bundle params);

    protected abstract void onDestroy(Bundle params);
}
