/* Stand-in for the bank-card SDK's CommonTools: screen size, full-screen mode, saving a preview frame as a JPEG, and a Uri's file path. */
package com.lorneno.ocr.cardscan.wintone.bankcard.controller;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CommonTools {

	private static CommonTools instance;

	public static synchronized CommonTools getSingleInstance() {
		if (instance == null) {
			instance = new CommonTools();
		}
		return instance;
	}

	public Point getScreenSize(Activity activity) {
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getRealSize(point);
		return point;
	}

	/** The shorter screen side: the unit the camera screen sizes its buttons by. */
	public int getBaseSize(Point screen) {
		return screen == null ? 0 : Math.min(screen.x, screen.y);
	}

	public void hiddenVirtualButtons(View decorView) {
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/** Saves an NV21 preview frame as CoreSetup.savePictureName, turned by direction*90-90 degrees; null on failure. */
	public String savePictures(Context context, byte[] nv21, int width, int height, int direction, boolean rotate) {
		File dir = new File(Environment.getExternalStorageDirectory(), CoreSetup.savePicturePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, CoreSetup.savePictureName);
		try {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
			Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
			if (rotate && direction != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(direction * 90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			Log.e("CommonTools", "picture not saved: " + e);
			return null;
		}
	}

	/** File path of a file:// or MediaStore content:// Uri; null when it has none. */
	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
