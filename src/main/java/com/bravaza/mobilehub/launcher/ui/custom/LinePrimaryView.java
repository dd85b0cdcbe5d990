package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 选中页签下的主题色短线（2dp 高），颜色随主题。
 */
public class LinePrimaryView extends View {

    public LinePrimaryView(Context context) {
        this(context, null);
    }

    public LinePrimaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinePrimaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The theme color is read only once, here. After a theme change, set the background again
        // or recreate the view.
        setBackgroundColor(ThemeUtils.getInstance().getColorPrimaryToColorBlackYellow());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always takes the offered size. Height is 2dp unless fixed exactly, e.g. 6px at
        // density 3.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : (int) (2 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, height);
    }
}
