/* Stand-in for the image picker's file helper. */
package com.lorretec.imageselector.utils;

import java.io.File;

public class FileUtil {

	public static boolean createFileDir(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}
}
