/* Stand-in for mPaaS H5 container (Nebula): holds the provider that answers service worker requests. */
package com.alipay.mobile.nebula.provider;

public class ServiceWorkerControllerProviderProxy {

    private static final ServiceWorkerControllerProviderProxy INSTANCE = new ServiceWorkerControllerProviderProxy();

    private volatile NXServiceWorkerControllerProvider nxProvider;

    public static ServiceWorkerControllerProviderProxy getInstance() {
        return INSTANCE;
    }

    public void setNxProvider(NXServiceWorkerControllerProvider provider) {
        this.nxProvider = provider;
    }
}
