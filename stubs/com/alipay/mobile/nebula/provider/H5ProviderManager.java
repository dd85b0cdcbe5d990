/* Stand-in for mPaaS H5 container (Nebula): a registry of providers by interface name. */
package com.alipay.mobile.nebula.provider;

public interface H5ProviderManager {

    Object getProvider(String name);

    void setProvider(String name, Object provider);
}
