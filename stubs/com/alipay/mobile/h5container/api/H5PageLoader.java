/* Stand-in for mPaaS H5 container (Nebula): tokens of the last page load. */
package com.alipay.mobile.h5container.api;

public class H5PageLoader {

    public static volatile String h5Token;

    public static volatile String h5SessionToken;
}
