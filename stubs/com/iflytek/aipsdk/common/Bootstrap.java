/* Stand-in for the iFlytek AIPSDK's start-up step: points the SDK's log file at its own folder. */
package com.iflytek.aipsdk.common;

import android.content.Context;

import com.iflytek.aipsdk.util.FileUtil;
import com.iflytek.util.Logs;

public class Bootstrap {

	public static void init(Context context) {
		String path = FileUtil.getUserPath(context);
		if (path != null) {
			Logs.setSaveFlag(true, path);
		}
	}
}
