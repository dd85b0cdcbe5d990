package com.bravaza.mobilehub.launcher.scan.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.MultiFormatWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws QR codes and one-dimensional (Code 128) bar codes as bitmaps. Returns null when the
 * content cannot be encoded.
 */
public class QRCodeUtil {

    /**
     * Same as the four-argument version with no logo.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return createQRCodeBitmap(content, width, height, null);
    }

    /**
     * @param logo drawn in the middle (a fifth of the width) when not null; the high error
     *             correction level keeps the code readable under it
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, Bitmap logo) {
        // Level H lets roughly 30% of the modules be lost, which is what keeps the code readable
        // under the logo. MARGIN 1 keeps a one-module quiet zone.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // The returned matrix can be larger than width x height when the code needs more
            // modules. The bitmap takes the matrix size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap bitmap = toBitmap(matrix);
            if (logo != null) {
                addLogo(bitmap, logo);
            }
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    //条形码
    public static Bitmap createOneCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // No quiet zone, so the bars run to the bitmap edges. Callers must leave white space
        // around the image themselves.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            return toBitmap(matrix);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Fills a row-major ARGB array in one pass and copies it with a single setPixels call. A
     * 500x500 matrix needs 250,000 ints.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // createBitmap returns a mutable bitmap, which addLogo relies on to draw over it with a
        // Canvas.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void addLogo(Bitmap code, Bitmap logo) {
        // The logo is forced square whatever its own shape. On a 500 px code it becomes 100x100,
        // drawn at (200, 200).
        int size = code.getWidth() / 5;
        Bitmap scaled = Bitmap.createScaledBitmap(logo, size, size, true);
        new Canvas(code).drawBitmap(scaled, (code.getWidth() - size) / 2f, (code.getHeight() - size) / 2f, null);
    }
}
