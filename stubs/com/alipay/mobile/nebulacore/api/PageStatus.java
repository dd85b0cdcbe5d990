/* Stand-in for mPaaS H5 container (Nebula): load states of a page. */
package com.alipay.mobile.nebulacore.api;

public class PageStatus {

    public static final int LOADING = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;
}
