/* Stand-in for the SIP keyboard SDK's text helper: the drawn height of a label. */
package com.lorvatix.mobile.util;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextMetrics {

    public static float measureTextHeight(Paint paint, String text) {
        if (text == null || text.length() == 0) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
