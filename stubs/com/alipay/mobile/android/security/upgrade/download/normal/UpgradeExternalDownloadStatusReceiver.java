/* Stand-in for mPaaS upgrade's download status hub: keeps the callback per download URL and passes the download service's progress to it. */
package com.alipay.mobile.android.security.upgrade.download.normal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeExternalDownloadStatusReceiver {
    private static final Map<String, UpgradeDownloadCallback> callbacks = new ConcurrentHashMap<String, UpgradeDownloadCallback>();
    private static final Map<String, Boolean> running = new ConcurrentHashMap<String, Boolean>();

    public static void registerCallback(String downloadUrl, UpgradeDownloadCallback callback) {
        callbacks.put(downloadUrl, callback);
    }

    public static boolean isDownloadTaskExists(String downloadUrl) {
        return downloadUrl != null && running.containsKey(downloadUrl);
    }

    static void onPrepare(UpgradeDownloadRequest request) {
        running.put(request.getDownloadUrl(), Boolean.TRUE);
        UpgradeDownloadCallback callback = callbacks.get(request.getDownloadUrl());
        if (callback != null) {
            callback.onPrepare(request);
        }
    }

    static void onProgress(UpgradeDownloadRequest request, int percent) {
        UpgradeDownloadCallback callback = callbacks.get(request.getDownloadUrl());
        if (callback != null) {
            callback.onProgress(request, percent);
        }
    }

    static void onFinish(UpgradeDownloadRequest request, String savePath) {
        running.remove(request.getDownloadUrl());
        UpgradeDownloadCallback callback = callbacks.remove(request.getDownloadUrl());
        if (callback != null) {
            callback.onFinish(request, savePath);
        }
    }

    static void onFailed(UpgradeDownloadRequest request, int errorCode, String msg) {
        running.remove(request.getDownloadUrl());
        UpgradeDownloadCallback callback = callbacks.remove(request.getDownloadUrl());
        if (callback != null) {
            callback.onFailed(request, errorCode, msg);
        }
    }

    static void onCancel(UpgradeDownloadRequest request) {
        running.remove(request.getDownloadUrl());
        UpgradeDownloadCallback callback = callbacks.remove(request.getDownloadUrl());
        if (callback != null) {
            callback.onCancel(request);
        }
    }
}
