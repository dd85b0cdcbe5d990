/* Stand-in for mPaaS H5 container (Nebula): names of the app's H5 apps. */
package com.alipay.mobile.nebula.provider;

public interface H5AppProvider {

    String getAppName(String appId, String version);
}
