/* Stand-in for the SIP keyboard SDK's dimension helper: dp to pixels. */
package com.lorvatix.mobile.util;

import android.content.Context;

public class DimensionUtils {

    public static double dpToPx(Context context, double dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
