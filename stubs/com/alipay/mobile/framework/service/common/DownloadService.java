/* Stand-in for mPaaS's download service. */
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.util.concurrent.Future;

public abstract class DownloadService {
    public abstract Future<Response> addDownload(DownloadRequest request);
}
