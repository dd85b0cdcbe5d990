/* Stand-in for mPaaS H5 container (Nebula): the app's addition to the user agent. */
package com.alipay.mobile.nebula.provider;

public interface H5AliPayUaProvider {

    String getUa(String ua);
}
