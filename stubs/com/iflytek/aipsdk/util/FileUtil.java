/* Stand-in for the iFlytek AIPSDK's FileUtil: the SDK's working folder in the app's private storage. */
package com.iflytek.aipsdk.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	private static String userPath;

	public static String getUserPath(Context context) {
		if (userPath == null && context != null) {
			File dir = new File(context.getFilesDir(), "msc");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			userPath = dir.getAbsolutePath();
		}
		return userPath;
	}
}
