/*
 * Draws the current keyboard layout's keys and turns touches into press, slide, release, cancel
 * and repeat callbacks. Each key is drawn in turn: clipped, then highlight, stroke, fill, and
 * finally its label or image. Software canvases draw through an offscreen bitmap that is reused
 * while the view size stays the same. Touch handling follows one active key at a time. A down on a
 * DELETE key schedules message 111, which RepeatHandler keeps resending until a slide, release or
 * cancel removes it. A layout must be set through setModelList before the view draws, and both a
 * layout and a listener are needed for touches to be taken.
 */
package com.lorvatix.mobile.sipkeyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.lorvatix.mobile.util.Stopwatch;
import com.lorvatix.mobile.util.TextMetrics;
import com.lorvatix.mobile.util.WeakHandler;
import com.lorvatix.mobile.sipkeyboard.DisplayMode;
import com.lorvatix.mobile.sipkeyboard.images.KeyImages;
import com.lorvatix.mobile.sipkeyboard.model.ButtonKey;
import com.lorvatix.mobile.sipkeyboard.model.IndexedKey;
import com.lorvatix.mobile.sipkeyboard.model.Key;
import com.lorvatix.mobile.sipkeyboard.model.KeyState;
import com.lorvatix.mobile.sipkeyboard.model.KeyType;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardFamily;
import com.lorvatix.mobile.sipkeyboard.model.KeyboardLayout;

public class KeyboardView extends View {
    /**
     * Both values are in milliseconds and are read once when the class loads: longPressTimeout
     * delays the first DELETE repeat and keyRepeatDelay spaces the later ones.
     */
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int keyRepeatDelay = ViewConfiguration.getKeyRepeatDelay();

    private DisplayMode displayMode = DisplayMode.LIGHT;

    private Paint paint;
    /**
     * pressedKey holds the key first touched, or the key left behind by the last slide. activeKey
     * is the key under the pointer and is null between gestures, which is what lets handleDown
     * start a new press.
     */
    private Key pressedKey;
    private Key activeKey;
    private KeyboardLayout currentModel;
    private KeyboardLayout[] models;
    private KeyboardListener listener;
    private Bitmap bitmap;
    /**
     * Used only for software drawing: onDraw points it at bitmap, and releaseBitmap detaches it.
     */
    private Canvas bitmapCanvas = new Canvas();
    private RectF rect = new RectF();
    /**
     * Reset on every down, so the up branch can tell how long the press has lasted.
     */
    private final Stopwatch stopwatch = new Stopwatch();
    private RepeatHandler handler;
    private ColorMatrixColorFilter colorFilter;
    /**
     * lastColor and colorFilter form a one-entry cache; lastColor stays null until the first label
     * is drawn.
     */
    private Integer lastColor = null;

    public KeyboardView(Context context, DisplayMode displayMode) {
        super(context);
        initPaint();
        initHandler();
        // displayMode is only handed to KeyImages to pick image variants, and neither init method
        // reads it, so setting it last is harmless.
        this.displayMode = displayMode;
    }


    private void drawModel(Canvas canvas) {
        // The background is painted only when the layout reports complete; keys are drawn on every
        // call, over whatever the canvas already holds.
        if (currentModel.isComplete()) {
            drawBackground(canvas);
            drawOverlay(canvas);
        }
        drawAllKeys(canvas);
    }

    private void drawButtonKey(Canvas canvas, ButtonKey key) {
        String text = key.getText();
        if (text != null){
            drawLabel(canvas, key, text);
        } else {
            // With no text, the image is picked by state: the normal image for a Normal key, the
            // highlight image otherwise.
            String imagePart = key.getState() == KeyState.Normal ? key.getNormalImage() : key.getHighlightImage();
            // Both axes use height / 84, so the image keeps its aspect ratio; a key 168 high gives
            // scale 2.
            double scale = key.getHeight() / 84D;
            Drawable drawable = KeyImages.getKeyDrawable(getContext(), imagePart, scale, scale, displayMode);
            int width = drawable.getBounds().width();
            int height = drawable.getBounds().height();
            // Centers the image in the key: a key at left 0 and width 100, with an image 60 wide,
            // gives x = 20.
            float x = (float) (key.getLeft() + (key.getWidth() - width) / 2D);
            float y = (float) (key.getTop() + (key.getHeight() - height) / 2D);
            // The drawable paints at its own bounds, so the canvas is moved to the target point
            // and then moved back for the next key.
            canvas.translate(x, y);
            drawable.draw(canvas);
            canvas.translate(-x, -y);
        }
    }

    private void drawIconKey(Canvas canvas, IndexedKey key) {
        // IndexedKey labels come from the layout, not the key; a null label draws nothing because
        // drawLabel returns early.
        String label = currentModel.getKeyLabel(key);
        drawLabel(canvas, key, label);
    }

    private void clipToKey(Canvas canvas, Key key) {
        if (currentModel == null || key == null) {
            return;
        }
        // The padding covers the stroke and the highlight offset, each truncated to whole pixels:
        // stroke 2.7 and x offset -3.4 give px = 2 + 3 = 5.
        int px = (int) key.getStrokeWidth() + Math.abs((int) key.getOffsets()[0]);
        int py = (int) key.getStrokeWidth() + Math.abs((int) key.getOffsets()[1]);

        rect.left = (float) key.getLeft() - px;
        rect.top = (float) key.getTop() - py;
        // Right and bottom add twice the padding: left 10, width 50 and px 5 give a clip from 5 to
        // 70.
        rect.right = (float) (key.getLeft() + key.getWidth() + 2 * px);
        rect.bottom = (float) (key.getTop() + key.getHeight() + 2 * py);

        canvas.clipRect(rect);
    }


    private void drawLabel(Canvas canvas, Key key, String label) {
        if (label == null) return;
        // The label uses the key's background color when Normal and its stroke color otherwise.
        int color = key.getState() == KeyState.Normal
                ? key.getBackgroundColor() : key.getStrokeColor();
        paint.setColor(color);
        applyColorFilter(paint, color);
        paint.setTypeface(key.getTypeface());
        // Text size comes from getLetterSpacing.
        paint.setTextSize((float) key.getLetterSpacing());
        paint.setTextAlign(Paint.Align.CENTER);
        float h = TextMetrics.measureTextHeight(paint, label);
        double top = key.getTop() + (key.getHeight() / 2D);
        // The baseline sits half the measured text height below the key's vertical middle, which
        // centers the glyphs: top 100, height 80 and text height 20 give a baseline at 150.
        canvas.drawText(label, (float) (key.getLeft() + (key.getWidth() / 2D)), (float) (top + h / 2D), paint);
        // The filter is cleared because the same paint is reused for later keys' fills and
        // strokes.
        paint.setColorFilter(null);
    }

    // The filter is cached and only rebuilt when the requested color changes
    private void applyColorFilter(Paint paint, int fontColor){
        // Callers set the paint to fontColor first, so each nonzero channel scales by 1 and each
        // zero channel by 0; 0xFF00FF80 gives red 0, green 1, blue 1 and alpha 1.
        if (lastColor == null || lastColor != fontColor) {
            lastColor = fontColor;
            int[] calColor = splitArgb(fontColor);
            int[] origColor = splitArgb(paint.getColor());

            float red = origColor[1] == 0 ? 0 : (float) calColor[1] / origColor[1];
            float green = origColor[2] == 0 ? 0 : (float) calColor[2] / origColor[2];
            float blue = origColor[3] == 0 ? 0 : (float) calColor[3] / origColor[3];
            float alpha = origColor[0] == 0 ? 0 : (float) calColor[0] / origColor[0];

            ColorMatrix cm = new ColorMatrix();
            cm.setScale(red, green, blue, alpha);
            colorFilter = new ColorMatrixColorFilter(cm);
        }
        paint.setColorFilter(colorFilter);
    }


    private void handleDown(MotionEvent event) {
        // The stopwatch restarts even when no listener is set.
        stopwatch.reset();
        if (listener == null) return;

        Key key = currentModel.findKeyAt(event.getX(), event.getY());
        // A down is ignored while another key is still active, so a second pointer cannot start a
        // second press. A down outside every key starts nothing.
        if (activeKey == null && key != null) {
            pressedKey = key;
            activeKey = key;
            listener.onKeyPressed(activeKey);
            if (activeKey.getType() == KeyType.DELETE) {
                // Only DELETE auto-repeats: message 111 fires after the long-press timeout, and
                // RepeatHandler then keeps resending it.
                handler.sendEmptyMessageDelayed(111, longPressTimeout);
            }
        }
    }


    private void drawBackground(Canvas canvas) {
        if (currentModel != null) {
            // Fills the whole canvas with the int color that getColumnCount returns.
            canvas.drawColor(currentModel.getColumnCount());
        }
    }

    private void drawHighlight(Canvas canvas, Key key) {
        if (key == null) {
            return;
        }

        // Needs exactly one x and one y offset; otherwise this key gets no highlight.
        if (key.getOffsets() == null || key.getOffsets().length != 2) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(key.getTextGravity());

        // The highlight is the key rectangle shifted by the offsets and grown by the stroke width
        // on every side: left 10, x offset 2 and stroke 3 give left 9.
        rect.left = (float) (key.getLeft() + key.getOffsets()[0] - key.getStrokeWidth());
        rect.right = (float) (key.getLeft() + key.getWidth() + key.getOffsets()[0] + key.getStrokeWidth());
        rect.top = (float) (key.getTop() + key.getOffsets()[1] - key.getStrokeWidth());
        rect.bottom = (float) (key.getTop() + key.getHeight() + key.getOffsets()[1] + key.getStrokeWidth());

        canvas.drawRoundRect(rect, (float) key.getTextOffset(), (float) key.getTextOffset(), paint);
    }

    private void handleMove(MotionEvent event) {
        if (listener == null || activeKey == null) return;
        Key key = currentModel.findKeyAt(event.getX(), event.getY());
        // Sliding onto another key stops any pending repeat and reports the slide; sliding off
        // every key (null) keeps the active key.
        if (key != null && key != activeKey) {
            handler.removeMessages(111);
            pressedKey = activeKey;
            activeKey = key;
            listener.onKeyMoved(pressedKey, activeKey);
        }
    }

    private int[] splitArgb(int argb) {
        return new int[]{argb>>24 & 0xFF, argb>>16 & 0xFF, argb>>8 & 0xFF, argb & 0xFF};
    }

    private void drawOverlay(Canvas canvas) {

    }

    private void drawKeyStroke(Canvas canvas, Key key) {

        if (key == null) {
            return;
        }
        // A stroke is centered on the rectangle's edge, so growing the rectangle by half the
        // stroke width puts the line just outside the key: a width of 4 grows it by 2, and the
        // line covers the 4 pixels beyond the key's bounds.
        rect.left = (float) (key.getLeft() - key.getStrokeWidth() * 0.5D);
        rect.right = (float) (key.getLeft() + key.getWidth() + key.getStrokeWidth() * 0.5D);
        rect.top = (float) (key.getTop() - key.getStrokeWidth() * 0.5D);
        rect.bottom = (float) (key.getTop() + key.getHeight() + key.getStrokeWidth() * 0.5D);

        paint.setStyle(Paint.Style.STROKE);
        // Stroke color comes from getRoundRadius, and the corner radius from getTextOffset.
        paint.setColor(key.getRoundRadius());
        paint.setStrokeWidth((float) key.getStrokeWidth());

        canvas.drawRoundRect(rect, (float) key.getTextOffset(), (float) key.getTextOffset(), paint);
    }

    private void handleUp(MotionEvent event) {
        if (listener != null && activeKey != null) {
            listener.onKeyReleased(activeKey);
        }
        // Both key fields are cleared even when nothing was reported, which ends the gesture.
        pressedKey = null;
        activeKey = null;
    }

    private void drawAllKeys(Canvas canvas) {

        // currentModel is read once, so the whole loop draws a single layout.
        KeyboardLayout model = currentModel;
        if (model != null) {
            for (Key key : model.getKeySet()) {
                // save and restore bracket each key so its clip does not narrow the next key's
                // clip. The layers then paint in order (highlight, stroke, fill, label or image),
                // each over the ones before.
                canvas.save();
                //clip to key
                clipToKey(canvas, key);
                //draw highlight
                drawHighlight(canvas, key);
                //draw key stroke
                drawKeyStroke(canvas, key);
                //draw key fill
                drawKeyFill(canvas, key);
                //draw key
                drawKey(canvas, key);
                canvas.restore();
            }
        }
    }

    private void drawKeyFill(Canvas canvas, Key key) {
        if (key == null) {
            return;
        }

        rect.left = (float) key.getLeft();
        rect.right = (float) (key.getLeft() + key.getWidth());
        rect.top = (float) key.getTop();
        rect.bottom = (float) (key.getTop() + key.getHeight());

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(key.getState() == KeyState.Normal ? key.getFontSize() : key.getTextColor());
        canvas.drawRoundRect(rect, (float) key.getTextOffset(), (float) key.getTextOffset(), paint);
    }

    private void handleCancel(MotionEvent event) {
        // The repeat is removed even when no key is active; the key fields are cleared only when a
        // listener and an active key exist.
        handler.removeMessages(111);
        if (listener != null && activeKey != null) {
            listener.onKeyCancelled(activeKey);
            pressedKey = null;
            activeKey = null;
        }
    }

    // Keeps reporting the active key at the key repeat interval while message 111 is pending
    private static class RepeatHandler extends WeakHandler<KeyboardView> {

        RepeatHandler(KeyboardView view) {
            super(view);
        }

        @Override
        protected void onMessage(Message msg, KeyboardView pv) {
            if (msg.what == 111 && pv.listener != null) {
                pv.listener.onKeyRepeated(pv.activeKey);
                // Each firing resends 111 after keyRepeatDelay, so repeats go on until the up
                // branch, handleMove or handleCancel removes it.
                this.sendEmptyMessageDelayed(111, keyRepeatDelay);
            }
        }
    }

    private void initHandler() {
        handler = new RepeatHandler(this);
    }

    private void drawKey(Canvas canvas, Key key) {
        if (key instanceof IndexedKey) {
            drawIconKey(canvas, (IndexedKey) key);
        } else {
            // Any key that is not an IndexedKey is cast to ButtonKey, so a layout holding another
            // kind of key makes the cast throw.
            drawButtonKey(canvas, (ButtonKey) key);
        }
    }

    private boolean prepareBitmap() {
        int h = this.getHeight();
        int w = this.getWidth();
        // A view not yet laid out has zero size, so no bitmap is made.
        if (h == 0 || w == 0) {
            return false;
        }
        // A bitmap of the same size is reused; a resize frees the old one before a new one is
        // allocated.
        if (bitmap != null && bitmap.getWidth() == w && bitmap.getHeight() == h) {
            return true;
        }
        releaseBitmap();
        // ARGB_8888 takes 4 bytes per pixel, so 1080 x 600 needs 2,592,000 bytes.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        return true;
    }

    private void releaseBitmap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The canvas is detached before recycling so it no longer points at the freed bitmap.
            bitmapCanvas.setBitmap(null);
        }
        bitmapCanvas.setMatrix(null);
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    void initPaint() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    public void setModelById(int modelId) {
        // Nothing happens before a layout has been set or when the id is already current; an
        // unknown id leaves the layout unchanged.
        if (this.models == null || currentModel == null) {
            return;
        }
        if (currentModel.getLayoutId() == modelId) {
            return;
        }

        for (int i = 0; i < this.models.length; i++) {
            if (this.models[i].getLayoutId() == modelId) {
                // The key set is refreshed before the layout becomes current and is redrawn.
                this.models[i].refreshKeySet();
                this.currentModel = this.models[i];
                refresh();
                break;
            }
        }
    }

    public void refresh() {
        // Picks invalidate on the main thread and postInvalidate elsewhere, so refresh can be
        // called from any thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void resetToDefaultModel() {
        if (this.models == null || this.models.length == 0) return;
        // models[0] is the default layout; if it is already current, nothing is redrawn.
        if (this.currentModel.getLayoutId() == this.models[0].getLayoutId()) return;
        this.currentModel = this.models[0];
        this.currentModel.refreshKeySet();
        refresh();
    }

    public KeyboardLayout getCurrentModel() {
        return currentModel;
    }

    public KeyboardFamily getModelType() {
        // Null when no layout has been set.
        return currentModel != null ? currentModel.getLayoutType() : null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the offscreen bitmap; the next software draw makes a new one because bitmap is
        // then null.
        releaseBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            drawModel(canvas);
        } else {
            // The key set is refreshed and the bitmap prepared when the layout reports complete or
            // no bitmap exists yet.
            if (currentModel.isComplete() || this.bitmap == null) {
                currentModel.refreshKeySet();
                if (prepareBitmap()) {
                    bitmapCanvas.setBitmap(this.bitmap);
                }
            }
            drawModel(bitmapCanvas);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);

            // The key set is emptied after every software draw, and only the branch above calls
            // refreshKeySet before the next one.
            currentModel.getKeySet().clear();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a current layout the view measures from the given specs; otherwise the layout
        // size is used.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (currentModel != null) {
            // The layout size is truncated to whole pixels, so 360.7 wide measures as 360.
            this.setMeasuredDimension((int) currentModel.getWidth(), (int) currentModel.getHeight());
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning false on a down means this view does not receive the rest of that gesture.
        if (currentModel == null || listener == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Any pending DELETE repeat stops before the release is reported.
                handler.removeMessages(111);
                if (listener != null && activeKey != null) {
                    // a release within 16 ms of the press is delivered 16 ms later
                    if (stopwatch.elapsedMillis() < 16) {
                        // The posted Runnable keeps the event and runs handleUp on the UI thread;
                        // until then activeKey stays set.
                        KeyboardView.this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleUp(event);
                            }
                        }, 16);
                    } else {
                        handleUp(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handleCancel(event);
                break;
            default:
                // Any other action goes to the default View handling.
                return super.onTouchEvent(event);
        }
        return true;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setModelList(KeyboardLayout[] models) {
        this.models = models;
        // The first layout becomes current; null or empty input leaves the current layout as it
        // was.
        if (models != null && models.length > 0) {
            this.currentModel = models[0];
            refresh();
        }
    }
}
