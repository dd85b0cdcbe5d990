package com.bravaza.mobilehub.video.live.utils;

import android.content.res.Resources;

public class PLVConvertUtils {

    public static int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
