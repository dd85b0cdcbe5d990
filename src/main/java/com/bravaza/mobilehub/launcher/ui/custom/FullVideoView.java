/*
 * VideoView that fills all the space its parent allows, without keeping the video's aspect ratio.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullVideoView  extends VideoView {

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize gives the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED. The
        // result replaces the size VideoView measured from the video, so the view stretches to the
        // space it is given.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
