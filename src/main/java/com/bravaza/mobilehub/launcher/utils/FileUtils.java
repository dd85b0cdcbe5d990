package com.bravaza.mobilehub.launcher.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 创建文件（含上级目录），已存在时直接返回
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // No exception is thrown when the file already exists. An IOException is only logged,
            // so the File returned may not exist.
            file.createNewFile();
        } catch (IOException e) {
            APLogUtil.e("FileUtils", e.toString());
        }
        return file;
    }

    /**
     * 文件内容转Base64字符串
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream inputFile = new FileInputStream(file);
        try {
            int offset = 0;
            while (offset < buffer.length) {
                // read may return fewer bytes than asked, so this loops until the buffer is full.
                int n = inputFile.read(buffer, offset, buffer.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
        } finally {
            inputFile.close();
        }
        // NO_WRAP gives one line with no line breaks.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }
}
