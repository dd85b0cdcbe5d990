/* Stand-in for the Cube rendering engine (native, not shipped): captures of engine views; a capture draws the view as it is. */
package com.antfin.cube.cubecore.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Map;

public class CKTools {

    public static class CaptureResult {

        private final Bitmap bitmap;

        CaptureResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public static CaptureResult capture(CKView view, String type, Map<String, Object> options) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return new CaptureResult(null);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new CaptureResult(bitmap);
    }
}
