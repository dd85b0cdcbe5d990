/* Stand-in for mPaaS H5 container (Nebula): process-wide flags of the container. */
package com.alipay.mobile.h5container.api;

public class H5Flag {

    public static volatile long lastTouchTime;

    public static volatile boolean hasShowLoading;
}
