package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指轨迹画成黑色线条；getTouched 表示是否已写过，save 把签名存成 PNG，clear 清空。
 */
public class LinePathView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Finished strokes are kept in mBitmap. mPath holds only the stroke in progress.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX;
    private float mLastY;
    private boolean mTouched;

    public LinePathView(Context context) {
        this(context, null);
    }

    public LinePathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new white bitmap replaces the old one on resize. The old drawing is copied to the
            // top-left, so the signature survives, cropped if the view shrank.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            if (mBitmap != null) {
                canvas.drawBitmap(mBitmap, 0, 0, null);
            }
            mBitmap = bitmap;
            mCanvas = canvas;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        // The live stroke is drawn over the bitmap until ACTION_UP commits it.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Smoothing: the last sample is the control point and the midpoint to the new
                // sample is the end point. Example: from (0,0) to (10,4), the curve ends at (5,2).
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                // Only movement counts as writing, so a tap leaves getTouched false.
                mTouched = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mCanvas != null) {
                    // Without a bitmap (the view is not laid out yet), the stroke is dropped on
                    // release.
                    mCanvas.drawPath(mPath, mPaint);
                }
                mPath.reset();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public boolean getTouched() {
        return mTouched;
    }

    public void clear() {
        if (mCanvas != null) {
            // Paints white rather than clearing, so a saved signature always has a white
            // background.
            mCanvas.drawColor(Color.WHITE);
        }
        mPath.reset();
        mTouched = false;
        invalidate();
    }

    public void save(String path) throws IOException {
        if (mBitmap == null) {
            throw new IOException("签名板尚未布局");
        }
        FileOutputStream out = new FileOutputStream(path);
        try {
            // PNG is lossless, so the quality argument has no effect. The stream is closed even if
            // compress throws.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
