/* Stand-in for the image picker's screen helper: dp to px and the status bar height. */
package com.lorretec.imageselector.utils;

import android.content.Context;

public class ScreenUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, 24);
	}
}
