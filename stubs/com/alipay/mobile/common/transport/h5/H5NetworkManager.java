/* Stand-in for mPaaS's H5 network manager: holds the context the H5 requests go out with. */
package com.alipay.mobile.common.transport.h5;

import android.content.Context;

public class H5NetworkManager {
    private final Context mContext;

    public H5NetworkManager(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
