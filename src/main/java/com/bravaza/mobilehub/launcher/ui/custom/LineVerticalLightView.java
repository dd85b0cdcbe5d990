package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * 浅色分割线：默认浅灰底色，1px 高，颜色由调用方用 setBackgroundColor 按主题改。
 */
public class LineVerticalLightView extends View {

    public LineVerticalLightView(Context context) {
        this(context, null);
    }

    public LineVerticalLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineVerticalLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A background set in XML is kept. The light grey is only a default.
        if (getBackground() == null) {
            setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 1 pixel, not 1dp, unless the layout fixes it. Width always takes the offered
        // size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : 1;
        setMeasuredDimension(width, height);
    }
}
