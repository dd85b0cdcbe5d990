/*
 * Holds an image URL and a bitmap in static fields, shared by any class in the process.
 */
package com.bravaza.mobilehub.enterprisebundle.share;

import android.graphics.Bitmap;

public class ShareData {
    public static String imageUrl;
    public static Bitmap shareBitmap;
}
