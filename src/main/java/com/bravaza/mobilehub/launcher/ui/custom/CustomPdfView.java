/*
 * Shows images through SubsamplingScaleImageView, but measures its height against a very large
 * AT_MOST bound instead of the parent's.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * pdf展示view
 */

public class CustomPdfView extends SubsamplingScaleImageView {
    public CustomPdfView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CustomPdfView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // (1 << 29) - 1 is 536,870,911 px, so the parent's height limit and mode are ignored when
        // measuring.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1, MeasureSpec.AT_MOST));
    }
}
