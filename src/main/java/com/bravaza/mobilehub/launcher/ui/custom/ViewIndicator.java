package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播指示器：每页一个圆点，当前页的圆点加宽高亮；attachToViewPager 后随翻页重画。
 */
public class ViewIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mSelected;
    private final float mDotRadius;
    private final float mDotGap;

    public ViewIndicator(Context context) {
        this(context, null);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mDotRadius = 3 * density;
        mDotGap = 6 * density;
    }

    /**
     * Detaches from any earlier pager first, so only one pager ever drives mSelected. Then it
     * starts from the new pager's current page and re-measures and redraws.
     */
    public void attachToViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mSelected = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(this);
        requestLayout();
        invalidate();
    }

    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width always takes the spec size, whatever the mode. Height uses an exact spec as given;
        // otherwise it is one dot diameter plus the vertical padding.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (mDotRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Draws nothing for zero or one page, which also covers having no pager or no adapter.
        if (count <= 1) {
            return;
        }
        // The selected dot is a pill twice a dot's width. Example at density 1 (radius 3, gap 6)
        // with 3 pages: 2*(6+6)+12 = 36 px, centred across the width.
        float selectedWidth = mDotRadius * 4;
        float total = (count - 1) * (mDotRadius * 2 + mDotGap) + selectedWidth;
        float x = (getWidth() - total) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo keeps the highlight on a real dot even when the selected position is
            // count or more.
            if (i == mSelected % count) {
                mPaint.setColor(Color.WHITE);
                canvas.drawRoundRect(x, cy - mDotRadius, x + selectedWidth, cy + mDotRadius, mDotRadius, mDotRadius, mPaint);
                x += selectedWidth + mDotGap;
            } else {
                mPaint.setColor(Color.parseColor("#80FFFFFF"));
                canvas.drawCircle(x + mDotRadius, cy, mDotRadius, mPaint);
                x += mDotRadius * 2 + mDotGap;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page selection redraws, since onPageScrolled is ignored. The highlight jumps to
        // the new dot instead of sliding.
        mSelected = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
