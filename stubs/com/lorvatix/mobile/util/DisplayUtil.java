/* Stand-in for the SIP keyboard SDK's display helper: sp to pixels for text sizes. */
package com.lorvatix.mobile.util;

import android.content.Context;

public class DisplayUtil {

    public static float toPixels(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
