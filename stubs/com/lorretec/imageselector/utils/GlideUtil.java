/* Stand-in for the image picker's Glide helper: a small centre-cropped thumbnail of a local file. */
package com.lorretec.imageselector.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideUtil {

	public static void loadLocalSmallRes(Context context, ImageView imageView, String path) {
		Glide.with(context).load(new File(path)).centerCrop().thumbnail(0.5f).into(imageView);
	}

	public static void loadLocalRes(Context context, ImageView imageView, String path) {
		Glide.with(context).load(new File(path)).fitCenter().into(imageView);
	}
}
