/* Stand-in for mPaaS H5 container (Nebula): the Android context a page lives in. */
package com.alipay.mobile.h5container.api;

import android.content.Context;

public class H5Context {

    private final Context context;

    public H5Context(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
