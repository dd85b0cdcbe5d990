/* Stand-in for the SIP keyboard SDK's key artwork: the vendor's images are not available, so each image name gets a plain rounded placeholder of the key's scale. */
package com.lorvatix.mobile.sipkeyboard.images;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lorvatix.mobile.sipkeyboard.DisplayMode;

import java.util.HashMap;
import java.util.Map;

public class KeyImages {

    private static final int BASE_SIZE = 40;

    private static final Map<DisplayMode, String> iconSources = new HashMap<DisplayMode, String>();

    public static void setIconSource(String text, DisplayMode displayMode) {
        iconSources.put(displayMode, text);
    }

    public static Drawable getKeyDrawable(Context context, String imageName, double scaleX, double scaleY,
                                          DisplayMode displayMode) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(displayMode == DisplayMode.DARK ? Color.LTGRAY : Color.DKGRAY);
        drawable.setCornerRadius(6);
        drawable.setBounds(0, 0, (int) (BASE_SIZE * scaleX), (int) (BASE_SIZE * scaleY));
        return drawable;
    }
}
