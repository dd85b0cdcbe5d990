/* Stand-in for mPaaS H5 container (Nebula): the app's user agent for pages. */
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String defaultUa);
}
