/*
 * Copies a libc++_shared.so build from the app's assets into a private libs directory and loads it
 * with System.load. loadLibcxx picks the 64-bit or 32-bit asset from FHCommonParams.isArm64 and a
 * scan of /proc/cpuinfo. One lazily created instance keeps the first Context passed in. The copy
 * methods share a loaded flag and the last error message; copyAsset copies any asset without
 * loading it.
 */
package com.altevan.adviser.utils;

import android.content.Context;

import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.params.FHCommonParams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public final class NativeLibLoader {
    private static NativeLibLoader instance;
    private Context context;
    private volatile boolean loaded;
    private String errorMessage;

    private NativeLibLoader(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static NativeLibLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeLibLoader(context);
        }

        return instance;
    }


    /**
     * Streams the asset to destPath in 1024-byte chunks, then loads the file. Any Throwable,
     * including an error thrown by System.load, is logged with the path, stored in errorMessage
     * and leaves loaded false.
     */
    private void copyAndLoadLibrary(Context context, String src, String destPath) {
        File oldFile = new File(destPath);
        if (oldFile.exists()) {
            oldFile.delete();
        }

        try {
            File destFile = new File(destPath);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }

            InputStream is = context.getAssets().open(src);
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];

            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            is.close();
            fos.close();
            // loaded is set before System.load, so it stays true only if the load does not throw;
            // the catch block resets it.
            loaded = true;
            System.load(destPath);
        } catch (Throwable e) {
            FHLog.addLog(destPath + "加载出错" + e.toString());
            this.errorMessage = e.getMessage();
            loaded = false;
        }
    }

    /**
     * Performs the same copy as copyAndLoadLibrary but does not delete an existing file first and
     * does not load the result. It sets the same loaded flag, so a plain successful copy also
     * marks loaded true. Only Exception is caught, not Error.
     */
    public final void copyAsset(Context context, String src, String destPath) {
        try {
            File destFile = new File(destPath);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }

            InputStream is = context.getAssets().open(src);
            FileOutputStream fos = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];

            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
            is.close();
            fos.close();
            loaded = true;
        } catch (Exception e) {
            this.errorMessage = e.getMessage();
            loaded = false;
        }
    }

    private final String cpuInfoPath = "/proc/cpuinfo";
    private boolean checked = false;
    /**
     * is64Bit starts true and keeps its last value. If /proc/cpuinfo is missing, or reading fails
     * before a value is set, the CPU counts as 64-bit.
     */
    private boolean is64Bit = true;

    private boolean is64BitCpu() {
        File file = new File(cpuInfoPath);
        if (file.exists()) {
            InputStream fileInputStream = null;
            BufferedReader reader = null;
            try {
                fileInputStream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fileInputStream), 512);
                String firstLine = reader.readLine();
                // The first line is lowercased with Locale.US, so any casing of arch64, such as
                // AArch64, means 64-bit.
                if (firstLine != null && firstLine.length() > 0 && firstLine.toLowerCase(Locale.US).contains("arch64")) {
                    is64Bit = true;
                } else {
                    String arch = "";
                    String line;
                    // Otherwise every remaining line containing lowercase "architecture" is joined
                    // into one string.
                    do {
                        line = reader.readLine();
                        if (line == null) {
                            break;
                        }

                        if (line.contains("architecture")) {
                            arch += line;
                        }
                    } while (true);

                    // Any '8' in the joined text counts as 64-bit: "CPU architecture: 8" gives
                    // true, "CPU architecture: 7" gives false, and no matching line gives false.
                    is64Bit = arch.contains("8");
                }
            } catch (Throwable ignored) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                }
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        return is64Bit;
    }

    public final void loadLibcxx(Context context) {
        String soPath;
        // The 64-bit asset is used only when FHCommonParams.isArm64 and the CPU scan both return
        // true; otherwise the 32-bit asset is used.
        if (FHCommonParams.isArm64() && is64BitCpu()) {
            soPath = "fharm64/libc++_shared.so";
        } else {
            soPath = "fharm32/libc++_shared.so";
        }
        // getDir returns the app-private "libs" directory. Both ABIs are written to the same file
        // name, so each call replaces the earlier copy.
        String soFolder = context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
        copyAndLoadLibrary(context, soPath, new File(soFolder + File.separator + "libc++_shared.so").getAbsolutePath());
    }
}
