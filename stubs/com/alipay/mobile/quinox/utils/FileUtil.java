/* Stand-in for quinox's file helper: copy, delete and list files. */
package com.alipay.mobile.quinox.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean copyFile(File src, File dst) {
        if (src == null || dst == null || !src.exists()) {
            return false;
        }
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                return false;
            }
            for (File child : listFiles(src)) {
                if (!copyFile(child, new File(dst, child.getName()))) {
                    return false;
                }
            }
            return true;
        }
        return copySingleFile(src, dst);
    }

    public static boolean copySingleFile(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            StreamUtil.copyStreamWithoutClosing(in, out);
            return true;
        } catch (IOException e) {
            TraceLogger.w("FileUtil", e);
            return false;
        } finally {
            StreamUtil.closeSafely(in);
            StreamUtil.closeSafely(out);
        }
    }

    /** Deletes a file or a directory tree; true if nothing is left. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            for (File child : listFiles(file)) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static boolean deleteFile(String path) {
        return path == null || deleteFile(new File(path));
    }

    public static boolean deleteSingleFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    public static boolean deleteSingleFileImmediately(File file) {
        return deleteSingleFile(file);
    }

    public static File[] listFiles(File dir, java.io.FilenameFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        return files == null ? new File[0] : files;
    }

    public static boolean deleteSingleFile(String path) {
        return path == null || deleteSingleFile(new File(path));
    }

    public static boolean deleteSingleFileImmediately(String path) {
        return deleteSingleFile(path);
    }

    public static File[] listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public static String getMD5(File file) {
        return com.alipay.mobile.quinox.security.Md5Verifier.genFileMd5sum(file);
    }
}
