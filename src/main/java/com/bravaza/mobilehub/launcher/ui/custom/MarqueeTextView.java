/*
 * TextView that always reports itself focused, so marquee ellipsizing can scroll its text without
 * the view actually holding focus.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context,
                           AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
