package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 通用弹窗：构造时加载布局，子类在 initView / initEvent 里找控件、绑事件，在 initWindow 里设置窗口；
 * showBashOfAnchor 按 LayoutGravity 相对锚点控件摆放。
 */
public abstract class CommonPopupWindow {

    protected Context context;
    protected View contentView;
    protected PopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // initView and initEvent run before mInstance is created, so they must not use it. Only
        // initWindow may use it.
        initView();
        initEvent();
        // The last argument makes the popup focusable, so it takes key events and Back closes it.
        mInstance = new PopupWindow(contentView, width, height, true);
        initWindow();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return mInstance;
    }

    protected abstract void initView();

    protected abstract void initEvent();

    protected void initWindow() {
        // A non-null background lets outside touches dismiss the popup on older platform versions.
        // Transparent keeps the layout's own look.
        mInstance.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mInstance.setOutsideTouchable(true);
        mInstance.setTouchable(true);
    }

    public void showBashOfAnchor(View anchor, LayoutGravity layoutGravity, int xmerge, int ymerge) {
        // The content is not attached yet, so it is measured at its natural size to compute the
        // offset before showing.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int[] offset = layoutGravity.getOffset(anchor, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        // xmerge and ymerge are extra pixels added after the gravity offset.
        mInstance.showAsDropDown(anchor, offset[0] + xmerge, offset[1] + ymerge);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        mInstance.showAsDropDown(anchor, xoff, yoff);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mInstance.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (mInstance != null && mInstance.isShowing()) {
            mInstance.dismiss();
        }
    }

    /**
     * 弹窗相对锚点的位置，标志位可组合：横向 ALIGN_LEFT/ALIGN_RIGHT/TO_LEFT/TO_RIGHT/CENTER_HORI，
     * 纵向 ALIGN_ABOVE/ALIGN_BOTTOM/TO_ABOVE/TO_BOTTOM/CENTER_VERT。
     */
    public static class LayoutGravity {
        /**
         * Combine one horizontal flag and one vertical flag with |. If several flags of one axis
         * are set, the first one in getOffset's order wins.
         */
        public static final int ALIGN_LEFT = 0x1;
        public static final int ALIGN_ABOVE = 0x2;
        public static final int ALIGN_RIGHT = 0x4;
        public static final int ALIGN_BOTTOM = 0x8;
        public static final int TO_LEFT = 0x10;
        public static final int TO_ABOVE = 0x20;
        public static final int TO_RIGHT = 0x40;
        public static final int TO_BOTTOM = 0x80;
        public static final int CENTER_HORI = 0x100;
        public static final int CENTER_VERT = 0x200;

        private int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        public int getLayoutGravity() {
            return layoutGravity;
        }

        public void setLayoutGravity(int gravity) {
            layoutGravity = gravity;
        }

        /** showAsDropDown 的偏移：以锚点左下角为原点。 */
        public int[] getOffset(View anchor, int width, int height) {
            // Example: an anchor of 100x40 and a popup of 60x30 with CENTER_HORI | CENTER_VERT
            // give x = (100-60)/2 = 20 and y = -(40+30)/2 = -35, which centres the popup on the
            // anchor.
            int anchorWidth = anchor.getWidth();
            int anchorHeight = anchor.getHeight();
            int x = 0;
            int y = 0;
            if ((layoutGravity & ALIGN_LEFT) != 0) {
                x = 0;
            } else if ((layoutGravity & ALIGN_RIGHT) != 0) {
                x = anchorWidth - width;
            } else if ((layoutGravity & TO_LEFT) != 0) {
                x = -width;
            } else if ((layoutGravity & TO_RIGHT) != 0) {
                x = anchorWidth;
            } else if ((layoutGravity & CENTER_HORI) != 0) {
                x = (anchorWidth - width) / 2;
            }
            // TO_BOTTOM, or no vertical flag, leaves y at 0, which puts the popup's top on the
            // anchor's bottom edge.
            if ((layoutGravity & ALIGN_ABOVE) != 0) {
                // ALIGN_ABOVE puts the popup's top at the anchor's top.
                y = -anchorHeight;
            } else if ((layoutGravity & ALIGN_BOTTOM) != 0) {
                y = -height;
            } else if ((layoutGravity & TO_ABOVE) != 0) {
                y = -anchorHeight - height;
            } else if ((layoutGravity & CENTER_VERT) != 0) {
                y = -(anchorHeight + height) / 2;
            }
            return new int[]{x, y};
        }
    }
}
