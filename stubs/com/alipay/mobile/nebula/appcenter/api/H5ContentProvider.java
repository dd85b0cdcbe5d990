/* Stand-in for mPaaS H5 container (Nebula): serves the files of an app's offline package; null when the file is not there. */
package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

public interface H5ContentProvider {

    WebResourceResponse getContentByPath(String path);
}
