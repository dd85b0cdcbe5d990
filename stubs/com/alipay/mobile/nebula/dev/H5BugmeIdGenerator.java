/* Stand-in for mPaaS H5 container (Nebula): ids the debug console tells views and requests apart by. */
package com.alipay.mobile.nebula.dev;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.concurrent.atomic.AtomicInteger;

public class H5BugmeIdGenerator {

    private static final AtomicInteger REQUEST_ID = new AtomicInteger();

    public static String getBugmeViewId(H5Page page) {
        return page == null ? "" : String.valueOf(page.getWebViewId());
    }

    public static int nextRequestId() {
        return REQUEST_ID.incrementAndGet();
    }
}
