/* Stand-in for mPaaS's image loader callback. */
package com.alipay.mobile.framework.service.common;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onPreLoad(String url);

    void onFailed(String url, int code, String msg);

    void onCancelled(String url);

    void onPostLoad(String url, Bitmap bitmap);

    void onProgressUpdate(String url, double percent);
}
