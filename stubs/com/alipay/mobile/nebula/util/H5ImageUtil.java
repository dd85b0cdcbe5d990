/* Stand-in for mPaaS H5 container (Nebula): image helpers. */
package com.alipay.mobile.nebula.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class H5ImageUtil {

    /** Decodes base64 image data (a data: url prefix is cut off); null when it is not an image. */
    public static Bitmap base64ToBitmap(String data) {
        if (data == null) {
            return null;
        }
        int comma = data.indexOf("base64,");
        String text = comma >= 0 ? data.substring(comma + 7) : data;
        try {
            byte[] bytes = Base64.decode(text, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            H5Log.e("H5ImageUtil", "base64ToBitmap", e);
            return null;
        }
    }
}
