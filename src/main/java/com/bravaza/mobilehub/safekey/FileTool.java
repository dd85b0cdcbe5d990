/*
 * Copies bytes from one file to another. copyFile copies one path to another only when the source
 * exists, and it prints any error instead of throwing it. makeFilePath copies a named app asset
 * into the app's private files directory under the same name, but only when no file of that name
 * is already there.
 */
package com.bravaza.mobilehub.safekey;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileTool {
  public static void copyFile(String oldPath, String newPath){
    try {
      int byteSum = 0;
      int byteRead;
      File oldFile = new File(oldPath);
      if (oldFile.exists()) { //文件存在时
        InputStream inStream = new FileInputStream(oldPath); //读入原文件
        FileOutputStream fs = new FileOutputStream(newPath);
        // The running byte total is printed to standard output after each chunk, so a large file
        // logs one line per 1444-byte read.
        byte[] buffer = new byte[1444];
        while ( (byteRead = inStream.read(buffer)) != -1) {
          byteSum += byteRead; //字节数 文件大小
          System.out.println(byteSum);
          fs.write(buffer, 0, byteRead);
        }
        inStream.close();
        fs.close();
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void makeFilePath(Context context,String filePathName) throws IOException {
    String filePath=context.getFilesDir().getAbsolutePath()+ File.separator+filePathName;
    File file = new File(filePath);
    // An existing copy is never overwritten, so a changed asset is not picked up until the old
    // file is deleted.
    if (!file.exists( )) {
      InputStream is = context.getAssets().open(filePathName);
      FileOutputStream fos = new FileOutputStream(filePath);
      byte[] buffer = new byte[1024];
      int byteRead;
      while ( (byteRead = is.read(buffer))> 0) {
        fos.write(buffer, 0, byteRead);
      }
      fos.flush();
      fos.close();
      is.close();

    }
  }
}
