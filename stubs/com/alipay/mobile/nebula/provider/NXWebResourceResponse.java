/* Stand-in for mPaaS H5 container (Nebula): the answer to a service worker request: whether it was taken, and the response. */
package com.alipay.mobile.nebula.provider;

import android.webkit.WebResourceResponse;

public class NXWebResourceResponse {

    public boolean processed;

    public WebResourceResponse webResourceResponse;
}
