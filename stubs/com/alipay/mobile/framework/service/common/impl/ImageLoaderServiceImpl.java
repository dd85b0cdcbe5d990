/* Stand-in for mPaaS's image loader: fetches with OkHttp (or reads a file) and decodes on a worker thread. */
package com.alipay.mobile.framework.service.common.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.framework.service.common.ImageLoaderListener;
import com.alipay.mobile.framework.service.common.ImageLoaderService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoaderServiceImpl extends ImageLoaderService {
    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    @Override
    public void startLoad(String owner, String group, final String url, final ImageLoaderListener listener,
                          final int width, final int height) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPreLoad(url);
                }
                Bitmap bitmap = null;
                String error = null;
                try {
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Response response = mClient.newCall(new Request.Builder().url(url).build()).execute();
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                byte[] bytes = response.body().bytes();
                                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            } else {
                                error = "HTTP " + response.code();
                            }
                        } finally {
                            response.close();
                        }
                    } else if (url != null) {
                        bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                if (listener == null) {
                    return;
                }
                if (bitmap != null) {
                    listener.onPostLoad(url, bitmap);
                } else {
                    listener.onFailed(url, 0, error != null ? error : "cannot decode image");
                }
            }
        });
    }
}
