/* Stand-in for the iFlytek AIPSDK's ResourceUtil: turns a resource name into a file path the engine can open. */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceUtil {

	/** Type 0: an asset, copied once into the SDK's folder; type 1 and 2: a path on storage, used as given. */
	public static String generateResourcePath(Context context, int type, String path) {
		if (TextUtils.isEmpty(path) || type != 0) {
			return path;
		}
		File target = new File(FileUtil.getUserPath(context), path);
		if (target.exists()) {
			return target.getAbsolutePath();
		}
		target.getParentFile().mkdirs();
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = context.getAssets().open(path);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			Log.e("AIPSDK", "resource " + path + " not copied: " + e);
			target.delete();
			return path;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				Log.e("AIPSDK", e.toString());
			}
		}
		return target.getAbsolutePath();
	}
}
