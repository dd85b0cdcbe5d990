/* Stand-in for the ID-card SDK's default picture folder: the app's external pictures folder (or its files folder). */
package com.lorneno.ocr.cardscan.wintone.idcard.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import kernal.idcard.camera.ISavePicPath;

public class DefaultPicSavePath implements ISavePicPath {

	private final String path;

	public DefaultPicSavePath(Context context, boolean external) {
		File dir = external ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
		if (dir == null) {
			dir = new File(context.getFilesDir(), "idcard");
		}
		dir.mkdirs();
		path = dir.getAbsolutePath();
	}

	@Override
	public String getSavePicPath() {
		return path;
	}
}
