/*
 * Shows a CustomToastDialog with the given message and status, then dismisses it after 3000 ms.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.content.Context;
import android.os.Handler;

public class ToastShow {
	public static void showCustomToastDialog(String message, int status, Context context) {
		final CustomToastDialog.Builder builder = new CustomToastDialog.Builder(
				context);
		builder.setMessage(message);
		//通过自定义控件，自定义自己的弹出框的样式
		if (status == 0) {
			builder.setStatus(0);
		} else if (status == 1) {
			builder.setStatus(1);
		}
		final CustomToastDialog customDialog = builder.create();
		customDialog.show();
		// 3秒后变回dismiss
		Handler h = new Handler();
		// new Handler() needs a Looper on the calling thread.
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				customDialog.dismiss();
			}

		}, 3000);
	}
}
