/* Stand-in for mPaaS H5 container (Nebula): the thread events are sent on when sent asynchronously. */
package com.alipay.mobile.h5container.api;

import android.os.Handler;
import android.os.HandlerThread;

public class H5EventDispatchHandler {

    private static Handler asyncHandler;

    public static synchronized Handler getAsyncHandler() {
        if (asyncHandler == null) {
            HandlerThread thread = new HandlerThread("H5EventDispatch");
            thread.start();
            asyncHandler = new Handler(thread.getLooper());
        }
        return asyncHandler;
    }
}
