package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：在每项之间画给定的 drawable，左右按 dp 留边（竖向列表）或上下留边（横向列表）。
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mOrientation;
    private final int mMarginStart;
    private final int mMarginEnd;

    /**
     * orientation is a LinearLayoutManager constant. Margins in dp are truncated to px, e.g. 16dp
     * at density 2.75 gives 44px.
     */
    public CustomDecoration(Context context, int orientation, int drawableId, int marginStartDp, int marginEndDp) {
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
        float density = context.getResources().getDisplayMetrics().density;
        mMarginStart = (int) (marginStartDp * density);
        mMarginEnd = (int) (marginEndDp * density);
    }

    private int dividerSize() {
        if (mDivider == null) {
            return 0;
        }
        // Drawables without an intrinsic size (a ColorDrawable returns -1) still get a 1px line.
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        return size > 0 ? size : 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = dividerSize();
        int childCount = parent.getChildCount();
        // Dividers are drawn after every attached child except the last one.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The divider fills the gap reserved by getItemOffsets, just past the child's
                // margin.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft() + mMarginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginEnd, top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop() + mMarginStart,
                        left + size, parent.getHeight() - parent.getPaddingBottom() - mMarginEnd);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // NO_POSITION covers views that are being removed. Those views and the final item get no
        // gap.
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The offset equals dividerSize, so the drawn line never overlaps the next item.
            outRect.set(0, 0, 0, dividerSize());
        } else {
            outRect.set(0, 0, dividerSize(), 0);
        }
    }
}
