/* Stand-in for mPaaS NebulaX engine layer: the answer of an image load. */
package com.alipay.mobile.nebulax.engine.api.proxy.image;

import android.graphics.Bitmap;

public interface NXLoadImageListener {

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Exception exception);
}
