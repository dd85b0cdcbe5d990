/* Stand-in for mPaaS's download manager: downloads a URL to the request's file with OkHttp, reporting to its callback. */
package com.alipay.mobile.common.transport.download;

import android.content.Context;
import android.util.Log;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.concurrent.TaskExecutorManager;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.http.HttpUrlResponse;
import com.alipay.mobile.common.transport.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final OkHttpClient sClient = new OkHttpClient();
    private final Context mContext;

    public DownloadManager(Context context) {
        mContext = context;
    }

    public Future<Response> addDownload(final DownloadRequest request) {
        return TaskExecutorManager.getInstance(mContext).getDownloadExecutor().submit(new Callable<Response>() {
            @Override
            public Response call() {
                return download(request);
            }
        });
    }

    private Response download(DownloadRequest request) {
        TransportCallback callback = request.getCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        if (request.isOnlyWifiRequest() && NetworkUtils.getNetworkType(mContext) != NetworkUtils.NETWORK_TYPE_WIFI) {
            fail(request, 2, "wifi only");
            return null;
        }
        File target = new File(request.getPath());
        File tmp = new File(request.getPath() + ".tmp");
        try {
            okhttp3.Response response = sClient.newCall(new Request.Builder().url(request.getUrl()).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    fail(request, response.code(), "HTTP " + response.code());
                    return null;
                }
                long total = response.body().contentLength();
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (request.isCanceled()) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (callback != null && total > 0) {
                            callback.onProgressUpdate(request, (double) done / total);
                        }
                    }
                } finally {
                    out.close();
                }
                if (request.isCanceled()) {
                    tmp.delete();
                    if (callback != null) {
                        callback.onCancelled(request);
                    }
                    return null;
                }
                if (target.exists()) {
                    target.delete();
                }
                if (!tmp.renameTo(target)) {
                    fail(request, 0, "cannot write " + target);
                    return null;
                }
                HttpUrlHeader header = new HttpUrlHeader();
                for (String name : response.headers().names()) {
                    header.addHead(name, response.header(name));
                }
                HttpUrlResponse result = new HttpUrlResponse(header, response.code(), response.message(), null);
                if (callback != null) {
                    callback.onPostExecute(request, result);
                }
                return result;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "download " + request.getUrl(), e);
            tmp.delete();
            fail(request, 2, String.valueOf(e.getMessage()));
            return null;
        }
    }

    private void fail(DownloadRequest request, int code, String msg) {
        if (request.getCallback() != null) {
            request.getCallback().onFailed(request, code, msg);
        }
    }
}
