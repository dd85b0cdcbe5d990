/* Stand-in for mPaaS upgrade's silent download service: downloads through mPaaS transport's DownloadManager into the given path; stopping a download drops its result and reports onCancel. */
package com.alipay.mobile.android.security.upgrade.download.silent.impl;

import android.os.Bundle;

import com.alipay.mobile.android.security.upgrade.download.silent.UpgradeSilentDownloadService;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallbackAdapter;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UpgradeSilentDownloadServiceImpl extends UpgradeSilentDownloadService {
    private final Set<String> running = ConcurrentHashMap.newKeySet();
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();

    @Override
    protected void onCreate(Bundle params) {
    }

    @Override
    protected void onDestroy(Bundle params) {
    }

    @Override
    public void startSilentDownload(String downloadUrl, final String path, final UpgradeSilentDownloadCallback callback) {
        final String key = downloadUrl + "|" + path;
        running.add(key);
        stopped.remove(key);
        DownloadRequest request = new DownloadRequest(downloadUrl);
        request.setPath(path);
        request.setTransportCallback(new TransportCallbackAdapter() {
            @Override
            public void onPostExecute(Request request, Response response) {
                running.remove(key);
                if (stopped.remove(key)) {
                    callback.onCancel(request, path);
                } else {
                    callback.onComplete(request, response, path);
                }
            }

            @Override
            public void onFailed(Request request, int code, String msg) {
                running.remove(key);
                callback.onFailed(request, code, msg, path);
            }

            @Override
            public void onCancelled(Request request) {
                running.remove(key);
                callback.onCancel(request, path);
            }
        });
        callback.onStart(request, path);
        new DownloadManager(LauncherApplicationAgent.getInstance().getApplicationContext()).addDownload(request);
    }

    @Override
    public boolean isDownloading(String downloadUrl, String path) {
        return running.contains(downloadUrl + "|" + path);
    }

    @Override
    public void stopSilentDownload(String downloadUrl, String path) {
        String key = downloadUrl + "|" + path;
        if (running.contains(key)) {
            stopped.add(key);
        }
    }
}
