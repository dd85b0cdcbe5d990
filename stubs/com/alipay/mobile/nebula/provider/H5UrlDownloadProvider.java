/* Stand-in for mPaaS H5 container (Nebula): the app's handling of download links. */
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.h5container.api.H5Page;

public interface H5UrlDownloadProvider {

    void handleDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, H5Page page);
}
