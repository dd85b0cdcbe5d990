/* Stand-in for mPaaS H5 container (Nebula): early requests made for a page. */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5PreConnectProvider {

    void clearPreRequest(H5Page page);
}
