/*
 * Shows a key-press preview: a bubble image chosen by the key's alignment and scaled to the key's
 * size, with the given text drawn over it. setPreviewKey loads the image, records its bounds as
 * the preview size that callers read back, stores the key and text, and asks for a redraw. onDraw
 * then paints the bubble and the text from that stored state. Until setPreviewKey has found an
 * image once, nothing is drawn.
 */
package com.lorvatix.mobile.sipkeyboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lorvatix.mobile.util.TextMetrics;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.images.KeyImages;
import com.lorvatix.mobile.sipkeyboard.model.Key;

public class KeyPreviewView extends View {

    private int previewWidth;
    private int previewHeight;
    private Drawable bubble;
    private String text;
    private Key key;
    /**
     * Ratio of the key's size to a 63 x 84 base size, set in setPreviewKey and reused in onDraw to
     * place the text.
     */
    private double scaleX;
    private double scaleY;

    public KeyPreviewView(Context context) {
        this(context, null);
    }


    public KeyPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // On API 29 and later, automatic force-dark recoloring is turned off so the drawn colors
        // are shown as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    private void refreshPreview() {
        // invalidate may only be called on the main thread; postInvalidate is used from any other
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Each scale is the ratio of the target channel to the paint's current channel, and a zero
     * paint channel yields 0 instead of dividing; a target of 200 over 100 gives 2, while 100 over
     * 200 gives 0.
     */
    private void applyTint(Paint paint, int fontColor){
        int[] colors1 = splitArgb(fontColor);
        int[] colors2 = splitArgb(paint.getColor());

        // per-channel ratios use integer division
        float red = colors2[1] == 0 ? 0 : colors1[1] / colors2[1];
        float green = colors2[2] == 0 ? 0 : colors1[2] / colors2[2];
        float blue = colors2[3] == 0 ? 0 : colors1[3] / colors2[3];
        float alpha = colors2[0] == 0 ? 0 : colors1[0] / colors2[0];

        ColorMatrix cm = new ColorMatrix();
        cm.setScale(red, green, blue, alpha);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    private int[] splitArgb(int argb) {
        // Returns [alpha, red, green, blue]; the shift binds tighter than the mask, and the mask
        // drops sign extension, so 0x80FF0000 gives [128, 255, 0, 0].
        return new int[]{argb>>24 & 0xFF, argb>>16 & 0xFF, argb>>8 & 0xFF, argb & 0xFF};
    }


    public void setPreviewKey(Key key, String text, DisplayMode displayMode) {
        String imageName = null;
        // Any other alignment leaves imageName null, and that null is passed to KeyImages.
        switch (key.getAlignment()){
            case LEFT:
                imageName = "bubble_left";
                break;
            case RIGHT:
                imageName = "bubble_right";
                break;
            case CENTER:
                imageName = "bubble_center";
                break;
        }
        // A key 126 wide and 84 high gives scaleX 2.0 and scaleY 1.0.
        scaleX = key.getWidth() / 63D;
        scaleY = key.getHeight() / 84D;
        Drawable drawable = KeyImages.getKeyDrawable(getContext(), imageName, scaleX, scaleY, displayMode);
        // With no image, the earlier preview size, key and text all stay as they were.
        if (drawable == null) {
            return;
        }
        // The preview size is whatever bounds the returned drawable already carries.
        previewWidth = drawable.getBounds().width();
        previewHeight = drawable.getBounds().height();
        bubble = drawable;
        this.text = text;
        this.key = key;
        refreshPreview();
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (bubble != null) {
            // The bubble is drawn at its own bounds, with no translation.
            bubble.draw(canvas);
        }

        if (text != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(key.getBackgroundColor());
            // Paint color and tint color are the same here, so each nonzero channel scales by 1
            // and each zero channel by 0.
            applyTint(paint, key.getBackgroundColor());
            paint.setTypeface(key.getFallbackTypeface());
            // Text size comes from getShadowRadius, truncated to a whole number.
            paint.setTextSize(((int) key.getShadowRadius()));
            float hight = TextMetrics.measureTextHeight(paint, text);
            float x = (float) (key.getMargin() * scaleX);
            // With Align.CENTER, x is the text's horizontal middle: a margin of 31.5 at scaleX 2
            // gives x = 63. The baseline sits half the measured text height below the scaled
            // padding.
            float y = (float) (key.getPadding() * scaleY) + hight / 2;
            canvas.drawText(text, x, y, paint);
        }
    }
}
