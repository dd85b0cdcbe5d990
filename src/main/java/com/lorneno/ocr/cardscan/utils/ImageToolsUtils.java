/*
 * Shrinks photos on disk for upload and manages a scratch folder named tempcard under the external
 * storage root. Each decoder first reads only the image bounds, derives a sample factor against
 * fixed target sizes, then decodes for real. getImage and getBitmapFormPath pass that bitmap to
 * compressImage, which re-encodes it as JPEG at falling quality until it is at most about 1500 KB
 * and decodes the bytes back. compressImageUpload chains getImage with saveMyBitmap to write into
 * tempcard, and deleteFolder removes that folder with its contents. bitmapToString turns
 * getSmallBitmap's output into Base64 JPEG text.
 */
package com.lorneno.ocr.cardscan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * 图片工具-压缩上传图片
 */
public class ImageToolsUtils {

    /**
     * Decodes srcPath scaled down so that a landscape image comes out near 480 wide or a portrait
     * one near 800 high, then quality-compresses it. A 3000x2000 file gives be = (int)(3000 / 480)
     * = 6, and a 1000x1500 file gives (int)(1500 / 800) = 1. A square image matches neither branch
     * and is decoded at full size.
     */
    private static Bitmap getImage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读边,不读内容
        newOpts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set no pixels are decoded, so no bitmap comes back here; only
        // outWidth and outHeight are filled in, and the flag must be cleared before the second
        // decode.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;

        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        // The sampled bitmap is re-encoded by compressImage, so the bitmap returned is a new one
        // decoded from JPEG bytes.
        return compressImage(bitmap);
    }

    /**
     * Writes the bitmap as a quality 100 JPEG into tempcard under the external storage root. Null
     * is returned when writing threw; the IOException is printed.
     */
    private static String saveMyBitmap(String bitmapName, Bitmap mBitmap) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tempcard/";
        String filePic = path + bitmapName;
        File bitmapFile = new File(path);
        if (!bitmapFile.exists()) {
            // mkdir creates only the last folder level and its result is ignored; if the folder is
            // still missing, opening the stream below throws FileNotFoundException, which the
            // catch turns into null.
            bitmapFile.mkdir();
        }
        File f = new File(path, bitmapName);
        try {
            FileOutputStream fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic;
    }

    /**
     * @param localPath 上传图片的本地路径
     * @return 返回压缩后图片的保存路径
     */
    public static String compressImageUpload(String localPath) {
        // Keeps only the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg; a path
        // without a slash gives -1 + 1 = 0 and keeps the whole string. The copy in tempcard uses
        // this name, so a later file with the same name replaces it.
        String picName = localPath.substring(localPath.lastIndexOf("/") + 1);
        Bitmap bm = ImageToolsUtils.getImage(localPath);
        String path = ImageToolsUtils.saveMyBitmap(picName, bm);
        return path;
    }


    /**
     * 图片压缩1
     *
     * @param path
     * @return
     * @throws IOException
     */
    public static Bitmap getBitmapFormPath(String path) throws IOException {
        // Works like getImage but with limits of 1280 wide for landscape and 720 high for
        // portrait, and reads through streams, so a missing file throws FileNotFoundException
        // instead of yielding null.
        File file = new File(path);
        InputStream fis = new FileInputStream(file);
        // b里面只包括图片的宽和高等信息(没有图片的像素)
        BitmapFactory.Options b = new BitmapFactory.Options();
        b.inJustDecodeBounds = true;
        b.inDither = true;
        b.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bounds pass consumes the stream, which is why it is closed here and a fresh
        // FileInputStream is opened for the real decode.
        BitmapFactory.decodeStream(fis, null, b);
        fis.close();
        int w = b.outWidth;
        int h = b.outHeight;
        // BitmapFactory reports -1 for a size it could not read, so a file that is not an image
        // ends here with null.
        if (w == -1 || h == -1) {
            return null;
        }
        int css = 1;//根据设置的大小来确定的压缩的倍数
        float we = 1280f;
        float he = 720f;
        // A 4000x3000 photo gives css = (int)(4000 / 1280) = 3; a 1080x1920 portrait photo gives
        // (int)(1920 / 720) = 2.
        if (w > h && w > we) {
            css = (int) (w / we);
        } else if (w < h && h > he) {
            css = (int) (h / he);
        }
        if (css <= 0) {
            css = 1;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inSampleSize = css;
        newOpts.inDither = true;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        fis = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, newOpts);
        fis.close();
        // getRowBytes is the byte length of one pixel row, not of the whole bitmap; at 4 bytes per
        // pixel a row 1333 pixels wide is 5332 bytes and logs as 5.21KB.
        Log.d("BaseCardScanActivity", "压缩后大小：" + toFileSize(bitmap.getRowBytes()));
        bitmap = compressImage(bitmap);//压缩好比例大小后再进行质量压缩
        return bitmap;
    }

    /**
     * 根据路劲将bitmap转化为String
     *
     * @param path
     * @return 以Base64编码显示的一个图片
     */
    public static String bitmapToString(String path) {
        // Returns null when the file cannot be decoded; otherwise the bitmap is JPEG-encoded at
        // quality 40 and the bytes become Base64 text.
        Bitmap bitmap = getSmallBitmap(path);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream(); //新建字节输出流对象
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputstream); //将位图压缩到指定输出流中
        byte[] head = outputstream.toByteArray(); //从字节数组输出流outputstream中获取其缓冲区当前的字节数组
        String tu = Base64.encodeToString(head, Base64.NO_WRAP); //返回使用指定的base64字节编码加密的字符串，不换行
        return tu;
    }

    /**
     * 图片压缩2
     *
     * @param filePath
     * @return
     */
    public static Bitmap getSmallBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; //不实际解析位图生成bitmap，inJustDecodeBounds设为true，可很快，获取到bitmap的宽和高（Width，Hight）
        // Sizes the sample factor against 720 wide by 1080 high through calculateInSampleSize and,
        // unlike getImage, skips compressImage, so the bitmap is returned as decoded.
        BitmapFactory.decodeFile(filePath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 720, 1080);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Null here means the file was missing or not an image; bitmapToString checks for it.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        Log.d("BaseCardScanActivity", "压缩后大小：" + toFileSize(bitmap.getRowBytes()));
        return bitmap;
    }

    /**
     * 图片压缩2
     *
     * @param options
     * @param reqWidth  希望压缩到的宽度
     * @param reqHeight 希望压缩到的高度
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //原图片宽度和高度 options.outHeight指原图高度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Nothing is reduced when both sides fit. Otherwise each side is divided by its target and
        // rounded, and the smaller ratio wins: 4000 wide by 3000 high gives round(5.56) = 6 and
        // round(2.78) = 3, so 3. One oversized side alone can still give 1, e.g. 1000x800 gives 1
        // and 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight); //获取实际值与目标值的四舍五入倍数
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth; //取最小的倍数值
        }
        return inSampleSize; //返回缩放的比例值
    }

    /**
     * 图片压缩3
     *
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Encodes at quality 100 first, and the loop runs only when that is too large. Its first
        // pass still uses 100 because options is lowered after each encode, so the qualities tried
        // are 100, 100, 90, 80 and so on.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;

        // With integer division into KB, the loop keeps going while the JPEG is at least 1501 *
        // 1024 = 1537024 bytes.
        while (baos.toByteArray().length / 1024 > 1500) {
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // The result is decoded back from the last JPEG, so it keeps the pixel size but carries
        // that quality's compression loss; the input bitmap is left untouched.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * 读取文件大小
     *
     * @param path
     * @return 返回String
     */
    public static String getFileSize(String path) {
        long s = 0L;
        try {
            FileInputStream in;
            File file = new File(path);
            // 获取文件的字节数
            if (file.exists()) {
                in = new FileInputStream(file);
                // available() on a freshly opened stream of a local file is taken as its byte
                // count.
                s = in.available();
            } else {
                Log.e("获取文件大小", "文件不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing file or any exception leaves s at 0, which formats as 0B.
        return toFileSize(s);
    }

    /**
     * 单位换算
     *
     * @param size 大小
     * @return 返回size的String
     */
    public static String toFileSize(long size) {
        // Picks the largest of B, KB, MB or GB that keeps the value at least 1 and prints two
        // decimals: 512 gives 512.00B, 1536 gives 1.50KB, 1048576 gives 1.00MB.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero is handled first so it prints as 0B rather than the pattern's output of .00B.
        if (size == 0) {
            return wrongSize;
        }
        if (size < 1024) {
            fileSizeString = df.format(size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 删除图片
     */
    public static void deleteFolder() {
        // Targets the same tempcard folder that saveMyBitmap writes into; the boolean result is
        // dropped.
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append("/tempcard/");
        DeleteFolder(sb.toString());
    }


    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param sPath 要删除的目录或文件
     * @return 删除成功返回 true，否则返回 false。
     */
    private static boolean DeleteFolder(String sPath) {
        // Dispatches on what the path is; a path that does not exist returns false without
        // touching anything.
        boolean flag = false;
        File file = new File(sPath);
        // 判断目录或文件是否存在
        if (!file.exists()) {  // 不存在返回 false
            return flag;
        } else {
            // 判断是否为文件
            if (file.isFile()) {  // 为文件时调用删除文件方法
                return deleteFile(sPath);
            } else {  // 为目录时调用删除目录方法
                return deleteDirectory(sPath);
            }
        }
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    private static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Children are removed depth first, through deleteFile or a recursive call. The first
        // failure stops the loop, leaves the remaining entries and keeps this directory, because a
        // directory that still has entries cannot be deleted.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 单个文件删除成功返回true，否则返回false
     */
    private static boolean deleteFile(String sPath) {
        // Returns true only when the path is an existing regular file and File.delete succeeds;
        // directories and missing paths give false.
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


}
