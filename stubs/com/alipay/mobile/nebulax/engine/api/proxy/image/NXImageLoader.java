/* Stand-in for mPaaS NebulaX engine layer: the image loader of engine pages. */
package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

import java.util.Map;

public interface NXImageLoader {

    Bitmap getCacheBitmap(String cacheKey, int width, int height);

    void saveCacheBitmap(String cacheKey, Bitmap bitmap, int width, int height);

    String loadImage(String url, int width, int height, Map<String, Object> attrs, NXLoadImageListener listener);

    void cancel(String taskId);
}
