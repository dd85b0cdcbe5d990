package com.bravaza.mobilehub.launcher.ui.custom.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页签栏：在 TabLayout 上加 setxTabDisplayNum，一屏最多并排显示 n 个页签，多出的横向滚动。
 */
public class XTabLayout extends TabLayout {

    private int mDisplayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scrollable mode lets the tabs beyond n run past the edge instead of all sharing one row.
     */
    public void setxTabDisplayNum(int displayNum) {
        mDisplayNum = displayNum;
        setTabMode(MODE_SCROLLABLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Child 0 is taken as the tab strip. A non-positive n, an unknown width or a missing strip
        // leaves the tab widths untouched.
        if (mDisplayNum > 0 && width > 0 && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            int count = strip.getChildCount();
            // 页签不足 n 个时平分整行
            int tabWidth = width / Math.max(1, Math.min(mDisplayNum, count));
            // Minimum widths are set before super.onMeasure so this pass already uses them.
            // Example: width 1080, n 4, 6 tabs → 270 px each; with 3 tabs → 360 px.
            for (int i = 0; i < count; i++) {
                View tab = strip.getChildAt(i);
                tab.setMinimumWidth(tabWidth);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
