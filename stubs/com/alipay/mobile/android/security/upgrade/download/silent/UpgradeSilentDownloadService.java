/* Stand-in for mPaaS upgrade's silent (background) package download service (found through MicroApplicationContext). */
package com.alipay.mobile.android.security.upgrade.download.silent;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class UpgradeSilentDownloadService extends ExternalService {

    public interface UpgradeSilentDownloadCallback {
        void onStart(Request request, String path);

        void onProgress(Request request, double percent);

        void onFailed(Request request, int code, String msg, String path);

        void onComplete(Request request, Response response, String path);

        void onCancel(Request request, String path);
    }

    public abstract void startSilentDownload(String downloadUrl, String path, UpgradeSilentDownloadCallback callback);

    public abstract boolean isDownloading(String downloadUrl, String path);

    public abstract void stopSilentDownload(String downloadUrl, String path);
}
