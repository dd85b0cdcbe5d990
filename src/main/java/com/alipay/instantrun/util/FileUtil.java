/*
 * File helpers for copying, recursive deletion, MD5 hashing and closing resources. copyFile lets
 * every failure escape, including the checked IOException, through sneakyThrow, so callers see it
 * without a throws clause. getMD5 instead turns every failure into a null result.
 */
package com.alipay.instantrun.util;

import android.os.Build;

import com.alipay.instantrun.log.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.zip.ZipFile;

public class FileUtil {
    private static final String TAG = "IR.FileUtil";

    /**
     * Copies the whole source into destFile through NIO channels. On any failure the partly
     * written destination is deleted before the error leaves the method.
     */
    public static void copyFile(File srcFile, File destFile) {
        try {
            FileChannel src = null;
            FileChannel dst = null;
            try {
                if (!destFile.exists()) {
                    destFile.createNewFile();
                }
                src = new FileInputStream(srcFile).getChannel();
                dst = new FileOutputStream(destFile).getChannel();

                src.transferTo(0, src.size(), dst);
                Log.i(TAG, "copyFile(src=" + srcFile + ", dest=" + destFile + ")");
            } catch (IOException e) {
                destFile.delete();
                Log.e(TAG, e);
                // Rethrows the original IOException. Other failures below are wrapped in an
                // IOException that names both paths.
                throw e;
            } catch (Throwable e) {
                destFile.delete();
                Log.e(TAG, e);
                throw new IOException("Failed to copy file[src=" + srcFile.getAbsolutePath()
                        + ", dest=" + destFile.getAbsolutePath() + "]", e);
            } finally {
                // Closing each channel also closes the stream it came from. An error thrown by
                // close reaches the outer catch and is rethrown like any other.
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        } catch (Throwable e) {
            // Rethrows the checked exception unchanged, even though copyFile declares no throws
            // clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes depth-first. The results for children are ignored, so a directory that keeps any
     * entry makes the final delete return false. A missing file counts as success.
     */
    public static boolean deleteFile(File file) {
        boolean result;
        if (!file.exists()) {
            result = true;
        } else {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteFile(child);
                }
            }
            result = file.delete();
        }
        return result;
    }

    /**
     * Returns a 32-character lowercase hex digest, or null when the file is null, missing or
     * unreadable.
     */
    public static String getMD5(File file) {
        String result = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                result = getMD5(fis);
            } catch (Throwable throwable) {
                // ignore
            } finally {
                closeQuietly(fis);
            }
        }
        return result;
    }

    private static String getMD5(InputStream is) {
        String result = null;
        if (is != null) {
            try {
                final BufferedInputStream bis = new BufferedInputStream(is);
                final MessageDigest md5 = MessageDigest.getInstance("MD5");

                StringBuilder sb = new StringBuilder(32);
                // Reads in 100 KiB chunks, so large files are hashed without loading them whole.
                final byte[] buffer = new byte[100 * 1024];
                int count;
                while ((count = bis.read(buffer)) != -1) {
                    md5.update(buffer, 0, count);
                }
                byte[] byteResult = md5.digest();
                for (int i = 0; i < byteResult.length; ++i) {
                    // Each byte is masked to 0..255 and then 256 is added, which always gives
                    // three hex digits starting with "1". Dropping that leading digit leaves two
                    // zero-padded digits, e.g. 0x0a becomes 266, then "10a", then "0a".
                    sb.append(Integer.toString((byteResult[i] & 0xff) + 256, 16).substring(1));
                }
                result = sb.toString();
            } catch (Throwable e) {
                // ignore;
            }
        }
        return result;
    }

    /**
     * Tries Closeable first, then AutoCloseable only on KITKAT or later, then ZipFile. Errors from
     * close are swallowed, but an object matching none of these throws IllegalArgumentException.
     */
    public static void closeQuietly(Object obj) {
        if (obj == null) {
            return;
        }

        if (obj instanceof Closeable) {
            try {
                ((Closeable) obj).close();
            } catch (Throwable throwable) {
                // do nothing;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && obj instanceof AutoCloseable) {
            try {
                ((AutoCloseable) obj).close();
            } catch (Throwable throwable) {
                // do nothing;
            }
        } else if (obj instanceof ZipFile) {
            try {
                ((ZipFile) obj).close();
            } catch (Throwable throwable) {
                // do nothing;
            }
        } else {
            throw new IllegalArgumentException("obj: " + obj + " cannot be closed.");
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to an erased type variable is never checked at runtime. The RuntimeException
        // return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
