/*
 * Base for a bar shown above the keyboard. Subclasses supply the height they want and update
 * themselves when the display mode changes. Both constructors turn off automatic force-dark
 * recoloring on API 29 and later, so the bar keeps the colors it draws.
 */
package com.lorvatix.mobile.sipkeyboard.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvatix.mobile.sipkeyboard.DisplayMode;

public abstract class KeyboardTopBarView extends RelativeLayout {

    public KeyboardTopBarView(Context context) {
        super(context);
        disableForceDark();
    }

    public KeyboardTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableForceDark();
    }

    private void disableForceDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setForceDarkAllowed(false);
        }
    }

    public abstract int getDesignatedHeight();

    public abstract void updateWhenDisplayModeChange(DisplayMode displayMode);
}
