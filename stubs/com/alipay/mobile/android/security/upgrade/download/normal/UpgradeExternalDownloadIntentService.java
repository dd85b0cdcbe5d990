/* Stand-in for mPaaS upgrade's download service: downloads each requested package with OkHttp into the upgrade download directory and reports progress through UpgradeExternalDownloadStatusReceiver; "cancel" stops one URL. */
package com.alipay.mobile.android.security.upgrade.download.normal;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpgradeExternalDownloadIntentService extends IntentService {
    private static final String TAG = "UpgradeDownloadService";
    private static final Set<String> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final OkHttpClient client = new OkHttpClient();

    public UpgradeExternalDownloadIntentService() {
        super("UpgradeExternalDownloadIntentService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A cancel must reach a download that is running on the worker thread.
        if (intent != null && "cancel".equals(intent.getStringExtra("command"))) {
            cancelled.add(intent.getStringExtra("downloadUrl"));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !"add".equals(intent.getStringExtra("command"))) {
            return;
        }
        ArrayList<UpgradeDownloadRequest> requests;
        if (intent.getBooleanExtra("isUsedInAppCenter", false)) {
            requests = intent.getParcelableArrayListExtra("request");
        } else {
            requests = new ArrayList<UpgradeDownloadRequest>();
            UpgradeDownloadRequest request = intent.getParcelableExtra("request");
            if (request != null) {
                requests.add(request);
            }
        }
        if (requests != null) {
            for (UpgradeDownloadRequest request : requests) {
                download(request);
            }
        }
    }

    private void download(UpgradeDownloadRequest request) {
        String url = request.getDownloadUrl();
        cancelled.remove(url);
        File file = new File(UpdatePackageManager.getInstance().getDownloadDir(), request.getFileName());
        UpgradeExternalDownloadStatusReceiver.onPrepare(request);
        try {
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    UpgradeExternalDownloadStatusReceiver.onFailed(request, response.code(), response.message());
                    return;
                }
                long total = response.body().contentLength();
                long done = 0;
                int lastPercent = -1;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (cancelled.remove(url)) {
                            out.close();
                            file.delete();
                            UpgradeExternalDownloadStatusReceiver.onCancel(request);
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            UpgradeExternalDownloadStatusReceiver.onProgress(request, percent);
                        }
                    }
                } finally {
                    out.close();
                }
                UpgradeExternalDownloadStatusReceiver.onFinish(request, file.getAbsolutePath());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "download " + url + " failed", e);
            file.delete();
            UpgradeExternalDownloadStatusReceiver.onFailed(request, -1, e.toString());
        }
    }
}
