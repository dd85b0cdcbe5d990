/*
 * Extracts a zip archive from a file path into a destination directory, returning true only when
 * every entry was processed without an exception. unZip opens the file and hands the stream to
 * unZipStream. unZipStream walks the entries in order, skips entries with empty names or "../"
 * segments, and uses isInsideDest to skip entries whose canonical path falls outside the
 * destination. It creates directories and writes each file after making its parent folders.
 * Entries written before a failure stay on disk.
 */
package com.alipay.mobile.aompfilemanager.utils.zip;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.nebula.util.H5IOUtils;
import com.alipay.mobile.nebula.util.H5Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-aompfilemanager")
public final class ZipUtils {


  private static boolean unZipStream(InputStream isUnZip, String destPath) {
    boolean unZipState = true;
    ZipInputStream zipIn = null;
    // The pooled 2048-byte buffer is shared by all entries and handed back in the finally block.
    byte[] buf = H5IOUtils.getBuf(2048);
    try {

      // 解压缩流
      zipIn = new ZipInputStream(new BufferedInputStream(isUnZip));
      ZipEntry zipEntry = null;
      while ((zipEntry = zipIn.getNextEntry()) != null) {
        // 获取压缩文件内每个文件的名字
        String entryName = zipEntry.getName();

        if (TextUtils.isEmpty(entryName)) {
          H5Log.w("TinyAppZipUtils", "zipEntry is illegal");
          continue;
        }
        if(entryName.startsWith("../")
                || entryName.endsWith("/..")
                || entryName.contains("/../")){
          H5Log.w("TinyAppZipUtils", "zipEntry is illegal");
          continue;
        }
        // The entry name is appended by plain string concatenation, so "/data/out/" plus "a/b.txt"
        // gives /data/out/a/b.txt.
        File file = new File(destPath + entryName);
        if (!isInsideDest(file, destPath)) {
          H5Log.w("TinyAppZipUtils", "zipEntry is illegal");
          continue;
        }

        if (zipEntry.isDirectory()) {
          //如果压缩包里的某文件表明其是文件夹，则创建对应的文件夹
          file.mkdirs();
          continue;
        } else { // 如果是文件,先创建文件所在的夹
          File fileParentDir = file.getParentFile();
          // 若文件所在的文件夹不存在时，先创建它所在的文件夹
          if (!fileParentDir.exists()) {
            fileParentDir.mkdirs();
          }
        }

        FileOutputStream fileOut = null;
        try {
          fileOut = new FileOutputStream(file); //创建文件输出流
          int readedBytes;

          //循环往输出流写字节数据
          while ((readedBytes = zipIn.read(buf)) > 0) {
            fileOut.write(buf, 0, readedBytes);
          }
        } finally {
          H5IOUtils.closeQuietly(fileOut);
        }
      }
    } catch (Exception e) {
      H5Log.e("TinyAppZipUtils",e);
      unZipState = false;
    } finally {
      H5IOUtils.returnBuf(buf);
      H5IOUtils.closeQuietly(zipIn);
    }
    return unZipState;
  }


  private static boolean isInsideDest(File file, String destPath) throws IOException {
    String base = new File(destPath).getCanonicalPath();
    String target = file.getCanonicalPath();
    if (target.equals(base)) {
      return true;
    }
    // The trailing separator is put back for the prefix test, so with destPath "/data/out/" a
    // target of /data/output/x does not match the base /data/out/.
    if ((destPath.endsWith("/") || destPath.endsWith(File.separator)) && !base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return target.startsWith(base);
  }

  public static boolean unZip(String unZipFileName, String destPath) {
    boolean unZipState = false;
    try {
      // A missing input file is logged and the method returns false instead of throwing.
      unZipState = unZipStream(new FileInputStream(unZipFileName),destPath);
    } catch (FileNotFoundException e) {
      H5Log.e("TinyAppZipUtils", "exception", e);
    }
    return unZipState;
  }

}
