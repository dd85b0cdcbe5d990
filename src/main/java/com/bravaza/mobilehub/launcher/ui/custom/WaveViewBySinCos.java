package com.bravaza.mobilehub.launcher.ui.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 语音输入时的声波：一条正弦线和一条余弦线随相位平移；振幅由 setRect / setRectd / setRectdefault
 * 按倒计时步数（满 40 步为最大振幅）设置，声音大时拉满，安静时逐步回落。
 */
public class WaveViewBySinCos extends View {

    private static final int MAX_STEPS = 40;

    private final Paint mSinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCosPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ValueAnimator mAnimator;
    private float mPhase;
    /**
     * Before any setRect call the amplitude is 5 of 40 steps.
     */
    private float mAmplitudeRatio = 5f / MAX_STEPS;

    public WaveViewBySinCos(Context context) {
        this(context, null);
    }

    public WaveViewBySinCos(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveViewBySinCos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mSinPaint.setStyle(Paint.Style.STROKE);
        mSinPaint.setStrokeWidth(2 * density);
        mSinPaint.setColor(Color.parseColor("#47BED3"));
        mCosPaint.setStyle(Paint.Style.STROKE);
        mCosPaint.setStrokeWidth(1 * density);
        mCosPaint.setColor(Color.parseColor("#8047BED3"));
    }

    /** 开始相位动画。 */
    public void startAnimation() {
        // The animator is built only once. Each 1 s cycle sweeps the phase 0..2π linearly and
        // repeats forever, so the wave shifts at a steady speed.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
            mAnimator.setDuration(1000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mPhase = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Starts it if it was never started and resumes it if paused; an animator that is already
        // running is left alone.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        }
    }

    /** 暂停相位动画，保留当前画面。 */
    public void stopAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            // Pausing keeps mPhase, so the last frame stays on screen.
            mAnimator.pause();
        }
    }

    /** 从暂停处继续。 */
    public void resumeAnimation() {
        // Also starts from scratch when no animator exists or when it was cancelled on detach,
        // because a cancelled animator is no longer started.
        if (mAnimator == null) {
            startAnimation();
        } else if (mAnimator.isPaused()) {
            mAnimator.resume();
        } else if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    /** 声音响亮：振幅按步数设置。 */
    public void setRect(int steps) {
        setAmplitudeSteps(steps);
    }

    /** 倒计时中逐步回落。 */
    public void setRectd(int steps) {
        setAmplitudeSteps(steps);
    }

    /** 新一轮开始时的默认振幅。 */
    public void setRectdefault(int steps) {
        setAmplitudeSteps(steps);
    }

    private void setAmplitudeSteps(int steps) {
        // Clamps steps to 0..40 before scaling. Examples: 20 → 0.5, 55 → 1.0, -3 → 0.
        mAmplitudeRatio = Math.max(0, Math.min(MAX_STEPS, steps)) / (float) MAX_STEPS;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Skips drawing until layout gives a size; this also keeps drawWave from dividing by a
        // zero width.
        if (width == 0 || height == 0) {
            return;
        }
        // The peak offset is half the height less the sine stroke width, so the thick line stays
        // inside the view. The cosine line is drawn at 60% of that.
        float centerY = height / 2f;
        // 振幅为 0 时仍留一条细微起伏
        float amplitude = Math.max(0.05f, mAmplitudeRatio) * (height / 2f - mSinPaint.getStrokeWidth());
        drawWave(canvas, width, centerY, amplitude, false, mSinPaint);
        drawWave(canvas, width, centerY, amplitude * 0.6f, true, mCosPaint);
    }

    private void drawWave(Canvas canvas, int width, float centerY, float amplitude, boolean cos, Paint paint) {
        mPath.reset();
        // 4π/width puts two full periods across the view. Points are taken every 2 px, from 0 up
        // to and including width.
        double omega = 4 * Math.PI / width;
        for (int x = 0; x <= width; x += 2) {
            double angle = omega * x + mPhase;
            // 两端收窄，中间最高
            double envelope = Math.sin(Math.PI * x / width);
            float y = (float) (centerY + amplitude * envelope * (cos ? Math.cos(angle) : Math.sin(angle)));
            // The first point starts the path and each later point extends it.
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        canvas.drawPath(mPath, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Cancelling stops the phase updates once the view is gone. A later startAnimation
            // sees the animator as not started and starts it again.
            mAnimator.cancel();
        }
    }
}
