/* Stand-in for the Cube rendering engine (native, not shipped): the app's image loader the engine calls. */
package com.antfin.cube.platform.handler;

import android.graphics.Bitmap;

import java.util.Map;

public interface ICKImageHandler {

    String loadImage(String url, int width, int height, Map<String, Object> attrs, LoadImageListener listener);

    void cancel(String taskId);

    interface LoadImageListener {

        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapFailed(Exception exception);
    }
}
