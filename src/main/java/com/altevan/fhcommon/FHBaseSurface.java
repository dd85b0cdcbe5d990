/*
 * Frame layout that holds a main view, a sub view, a preview view and a string uid, and switches
 * visibility between main and sub. Main always goes in at child index 0, so it ends up beneath sub
 * in either call order. The preview is appended above the children present at that moment.
 */
package com.altevan.fhcommon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class FHBaseSurface extends FrameLayout {

    protected String uid;
    private View mainView;
    private View subView;
    private View preview;
    private boolean showSub = false;

    public void addMainView(View view) {
        mainView = view;
        if (mainView != null) {
            addView(mainView, 0);
        }
    }

    public void addSubView(View view) {
        subView = view;
        if (subView != null) {
            if (mainView != null) {
                // Sub goes directly after main when main exists; otherwise it becomes the first
                // child.
                addView(subView, 1);
            } else {
                addView(subView, 0);
            }
        }
    }

    public View getMainView() {
        return mainView;
    }

    public View getPreview() {
        return preview;
    }

    public View getSubView() {
        return subView;
    }

    public String getUid() {
        return uid;
    }

    public boolean isShowSub() {
        return showSub;
    }

    public void setPreview(View preview) {
        this.preview = preview;
        if (preview != null) {
            addView(this.preview);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The flag is always stored, but visibility changes only when both views are already set. A
     * flag stored earlier is not applied when the views are added later.
     */
    public void showSub(boolean show) {
        showSub = show;
        if (mainView != null && subView != null) {
            if (showSub) {
                mainView.setVisibility(GONE);
                subView.setVisibility(VISIBLE);
            } else {
                mainView.setVisibility(VISIBLE);
                subView.setVisibility(GONE);
            }
        }
    }

    public FHBaseSurface(Context context) {
        super(context);
    }

    public FHBaseSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FHBaseSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
