/* Stand-in for mPaaS H5 container (Nebula): the app's receiver of every response body a page loads (debug stamping). */
package com.alipay.mobile.h5container.api;

import java.io.InputStream;

public interface H5GetAllResponse {

    void setData(String url, InputStream data);
}
