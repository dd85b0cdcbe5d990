/*
 * Decodes a photo from a file descriptor or a file into a bitmap whose longest side is reduced by
 * sampling, turns it upright from its EXIF orientation, and maps points between rotated and scaled
 * coordinate systems. Both decoders follow the same path: read the EXIF orientation, run a
 * bounds-only decode, pick a sample size with computeSampleSize, decode the pixels, then pass the
 * bitmap to rotateBitmap and record the raw and final sizes in a BitmapInfo. A decode that yields
 * no bitmap is logged and returns null.
 */
package com.alipay.mobile.scansdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;

import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileDescriptor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class ImageUtils {

    private static final String TAG = "ImageUtils_SCAN";
    private static final int MAX_LONG_SIDE = 1500;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
    public static class BitmapInfo {
        public Bitmap bitmap;
        /**
         * Degrees applied by rotateBitmap, one of 0, 90, 180 or 270; any other EXIF value,
         * including flips, maps to 0.
         */
        public int rotation;
        public int sampleSize;
        public int rawWidth;
        public int rawHeight;
        public int width;
        public int height;
    }

    public static final BitmapInfo decodeBitmapFromFd(FileDescriptor fd) {
        BitmapInfo bitmapInfo = null;
        if (fd != null) {
            int orientation = 0;
            // ExifInterface accepts a FileDescriptor only from API 24, so older devices skip EXIF
            // and keep orientation 0; a read error likewise leaves 0, and the image is decoded
            // unrotated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    ExifInterface exif = new ExifInterface(fd);
                    int orientationValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_UNDEFINED);
                    if (orientationValue == ExifInterface.ORIENTATION_ROTATE_90) {
                        orientation = 90;
                    } else if (orientationValue == ExifInterface.ORIENTATION_ROTATE_180) {
                        orientation = 180;
                    } else if (orientationValue == ExifInterface.ORIENTATION_ROTATE_270) {
                        orientation = 270;
                    }
                } catch (Exception e) {
                }
            }
 
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight, so the sample size is chosen
                // before any pixel memory is allocated; both decodes read the same descriptor.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, options);
                int rawWidth = options.outWidth;
                int rawHeight = options.outHeight;
                int sampleSize = computeSampleSize(options, MAX_LONG_SIDE);
                options.inSampleSize = sampleSize;
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
                Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fd, null, options);
                if (bitmap == null) {
                    Logger.d(TAG, new Object[]{"createBitmapFromFd: decodeFile=null"});
                    return null;
                }

                Bitmap.Config type = bitmap.getConfig();
                Logger.d(TAG, new Object[]{"相册多码, Fd读取方式的原始图片 Width= ", rawWidth, ", Height=",
                        rawHeight, ", rotation=", orientation, ",longSide=", MAX_LONG_SIDE,
                        ", type=", type.name()});

                if (bitmap != null) {
                    BitmapInfo bitmapInfo1 = new BitmapInfo();
                    bitmapInfo1.bitmap = bitmap;
                    bitmapInfo1.rotation = orientation;
                    bitmapInfo1.sampleSize = sampleSize;
                    // rotateBitmap recycles the unrotated bitmap when it rotates, so only
                    // bitmapInfo.bitmap may be used after this call.
                    bitmapInfo = rotateBitmap(bitmapInfo1);
                    bitmapInfo.rawHeight = rawHeight;
                    bitmapInfo.rawWidth = rawWidth;
                    bitmapInfo.height = bitmapInfo.bitmap.getHeight();
                    bitmapInfo.width = bitmapInfo.bitmap.getWidth();
                }

            } catch (Throwable t) {
                Logger.e(TAG, new Object[]{"createThumbnail error:", t.getMessage()});
            }
        }
        return bitmapInfo;
    }

    public static final BitmapInfo decodeBitmapFromFile(File srcImageFile) {
        BitmapInfo bitmapInfo = null;
        if (srcImageFile != null && srcImageFile.exists()) {
            //读取图片中相机方向信息
            int orientation = 0;
            try {
                ExifInterface exif = new ExifInterface(srcImageFile.getAbsolutePath());
                int orientationValue = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                if (orientationValue == ExifInterface.ORIENTATION_ROTATE_90) {
                    orientation = 90;
                } else if (orientationValue == ExifInterface.ORIENTATION_ROTATE_180) {
                    orientation = 180;
                } else if (orientationValue == ExifInterface.ORIENTATION_ROTATE_270) {
                    orientation = 270;
                }
            } catch (Exception e) {
            }

            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Unlike the descriptor variant, EXIF is read on every API level, and this bounds
            // decode sits outside the try, with only the pixel decode guarded.
            BitmapFactory.decodeFile(srcImageFile.getPath(), options);
            int rawWidth = options.outWidth;
            int rawHeight = options.outHeight;

            int sampleSize = computeSampleSize(options, MAX_LONG_SIDE);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;

            try {
                // 使用 BitmapFactory.decodeFile 生成缩略图
                bitmap = BitmapFactory.decodeFile(srcImageFile.getPath(), options);
                if (bitmap == null) {
                    Logger.d(TAG, new Object[]{"createThumbBitmapFromFile: decodeFile=null"});
                    return null;
                }

                Bitmap.Config type = bitmap.getConfig();

                Logger.d(TAG, new Object[]{"相册多码, File读取方式的原始图片 Width=", rawWidth, ", Height=", rawHeight, ", rotation=", orientation, ",longSide=", MAX_LONG_SIDE, ", type=", type.name()});

            } catch (Throwable e) {
                Logger.d(TAG, new Object[]{"createThumbBitmapFromFile", e.getLocalizedMessage()});
            }

            if (bitmap != null) {
                BitmapInfo bitmapInfo1 = new BitmapInfo();
                bitmapInfo1.bitmap = bitmap;
                bitmapInfo1.rotation = orientation;
                bitmapInfo1.sampleSize = sampleSize;
                bitmapInfo = rotateBitmap(bitmapInfo1);
                bitmapInfo.rawHeight = rawHeight;
                bitmapInfo.rawWidth = rawWidth;
                bitmapInfo.height = bitmapInfo.bitmap.getHeight();
                bitmapInfo.width = bitmapInfo.bitmap.getWidth();
            }

        }

        return bitmapInfo;
    }


    private static BitmapInfo rotateBitmap(BitmapInfo bitmapInfo) {
        // Rotation 0 returns the same object untouched; otherwise the bitmap is rotated about its
        // centre, and createBitmap sizes the output to the rotated bounds, so 90 and 270 swap
        // width and height.
        if (bitmapInfo != null && bitmapInfo.rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(bitmapInfo.rotation, bitmapInfo.bitmap.getWidth() / 2,
                    bitmapInfo.bitmap.getHeight() / 2); 
            Bitmap bitmap = Bitmap.createBitmap(bitmapInfo.bitmap, 0, 0, bitmapInfo.bitmap.getWidth(),
                    bitmapInfo.bitmap.getHeight(), matrix, true);
            // The source is recycled as soon as the copy exists, so callers must not touch the
            // bitmap they passed in.
            bitmapInfo.bitmap.recycle(); 

            if (bitmap != null) {
                bitmapInfo.bitmap = bitmap;
            } else {
                bitmapInfo = null;
            }
        }

        return bitmapInfo;
    }


    /**
     * Returns 1 when the long side is under maxDiameter. Otherwise initialSize is the long side
     * divided by maxDiameter, or 1 when the width alone fits; when it is at most 8 it is raised to
     * the next power of two strictly above it, else rounded up to a multiple of 8. With
     * maxDiameter 1500: 4000x3000 gives initialSize 2 and sample 4 (1000x750), 1000x3000 gives
     * initialSize 1 and sample 2, and 20000x15000 gives 13 and then 16. A failed bounds decode
     * leaves outWidth at -1, which yields 1.
     */
    private static final int computeSampleSize(BitmapFactory.Options options, int maxDiameter) {
        int roundedSize = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        Logger.d(TAG, new Object[]{"computeInitialSampleSize w=", w, ",h=", h});

        int longside = w < h ? h : w; // 获取长边
        if (!(longside < maxDiameter)) {
            // 根据长边缩放
            int initialSize = w <= maxDiameter ? 1 : longside / maxDiameter;
            if (initialSize <= 8) {
                roundedSize = 1;
                while (roundedSize <= initialSize) {
                    roundedSize <<= 1;
                }
            } else {
                roundedSize = (initialSize + 7) / 8 * 8;
            }
        }
        return roundedSize;
    }

    /**
     * 将 width x height 坐标系中的点 (x, y) 旋转 rotation 度后映射到 objW x objH 坐标系
     *
     * @param x        Point的x
     * @param y        Point的y
     * @param width    源坐标系宽度
     * @param height   源坐标系高度
     * @param rotation 旋转角度
     * @param objW     目标坐标系宽度
     * @param objH     目标坐标系高度
     * @return 目标坐标系中的点
     */
    public static final Point mapPoint(int x, int y, int width, int height, int rotation, int objW, int objH) {
        // Scales are measured against the rotated source: for 90 or 270 the source height spans
        // the target width. Example: a 100x200 source rotated 90 into a 400x200 target gives
        // xScale 2 and yScale 2.
        float xScale = 1.0F;
        float yScale = 1.0F;
        if (rotation != 90 && rotation != 270) {
            xScale = objW * 1.0F / width;
            yScale = objH * 1.0F / height;
        } else {
            xScale = objW * 1.0F / height;
            yScale = objH * 1.0F / width;
        }

        // The point is moved so the source centre becomes the origin, then rotated, scaled and
        // moved to the target centre. Tracing (0,0) through the example: it becomes (-50,-100),
        // rotates to (100,-50), scales to (200,-100) and shifts to (400,0), so the top-left corner
        // lands at the target's top-right.
        Matrix matrix = new Matrix();
        matrix.postTranslate(-width / 2, -height / 2);
        matrix.postRotate(rotation);
        matrix.postScale(xScale, yScale);
        matrix.postTranslate(objW / 2, objH / 2);
        float[] points = new float[]{x, y};
        matrix.mapPoints(points);

        Point point = new Point();
        // The cast truncates toward zero rather than rounding, so a positive coordinate can come
        // out up to one pixel below the exact mapped value.
        point.x = (int) points[0];
        point.y = (int) points[1];
        return point;
    }


}
