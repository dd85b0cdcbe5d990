/* Stand-in for mPaaS H5 container (Nebula): answers service worker requests of NebulaX pages. */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.webview.APWebResourceRequest;

public interface NXServiceWorkerControllerProvider {

    NXWebResourceResponse shouldInterceptRequest4ServiceWorker(APWebResourceRequest request);
}
