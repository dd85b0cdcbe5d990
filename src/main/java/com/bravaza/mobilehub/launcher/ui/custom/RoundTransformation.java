/*
 * A Glide bitmap transformation that redraws a decoded image with rounded corners of a set radius.
 * transform passes the source to roundCrop, which takes a same-sized ARGB_8888 bitmap from Glide's
 * pool, or creates one if the pool has none. It draws a rounded rectangle filled by a shader over
 * the source. getId includes the rounded radius, so images transformed with different radii are
 * cached apart.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundTransformation extends BitmapTransformation {

    private float radius = 0f;

    public RoundTransformation(Context context) {
        // Without a radius the corners are rounded by 4 pixels.
        this(context, 4);
    }

    public RoundTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is ignored; the result always has the source's width and
        // height.
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The clamped shader paints the source's own pixels inside the rounded rectangle, so the
        // image keeps its size and only its corners are cut off.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        return result;
    }

    @Override
    public String getId() {
        // Radius 5 gives the class name followed by "5"; a radius of 4.6 would also round to "5"
        // and share that id.
        return RoundTransformation.class.getName() + Math.round(radius);
    }
}
