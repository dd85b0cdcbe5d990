/* Stand-in for mPaaS H5 container (Nebula): the container's switches, as the app's config service gives them. */
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {

    String getConfig(String key);

    String getConfigWithProcessCache(String key);

    void clearProcessCache();
}
