/* Stand-in for DexPatch's file helper. */
package com.alipay.dexpatch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class DPFileUtil {
    public static SharedPreferences getDPSharedPreferences(Context context) {
        return context.getSharedPreferences("dexpatch", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDynamicReleaseSGPreferences(Context context) {
        return context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
    }

    public static boolean checkIfMd5Valid(String md5) {
        return md5 != null && md5.matches("[0-9a-fA-F]{32}");
    }

    public static String getMD5(File file) {
        return Md5Verifier.genFileMd5sum(file);
    }

    public static String getMD5(String text) {
        return MD5Util.encrypt(text);
    }

    public static void closeQuietly(Object closeable) {
        if (closeable instanceof Closeable) {
            try {
                ((Closeable) closeable).close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void closeZip(ZipFile zipFile) {
        closeQuietly(zipFile);
    }

    public static boolean deleteDir(File file) {
        return FileUtil.deleteFile(file);
    }

    public static boolean deleteDir(String path) {
        return path == null || FileUtil.deleteFile(new File(path));
    }

    public static void copyFileUsingStream(File src, File dest) throws IOException {
        if (!FileUtil.copySingleFile(src, dest)) {
            throw new IOException("copy failed: " + src + " -> " + dest);
        }
    }

    public static String getDexDirPath(String workspacePath) {
        return workspacePath + File.separator + "dex";
    }

    public static File getPatchBaseDir(Context context) {
        return new File(context.getFilesDir(), "dexpatch");
    }

    public static File getPatchFileDir(Context context) {
        return new File(getPatchBaseDir(context), "patches");
    }

    public static File getPatchWorkspaceDir(Context context) {
        return new File(getPatchBaseDir(context), "workspace");
    }

    public static String getModuleWorkspacePath(File workDir, String moduleName, String revision) {
        return new File(workDir, moduleName + "_" + revision).getAbsolutePath();
    }

    public static File getPatchInfoFile(String workspacePath) {
        return new File(workspacePath, "module.info");
    }

    public static File getPatchInfoLockFile(String workspacePath) {
        return new File(workspacePath, "module.lock");
    }

    public static String getODexDirPath(String workspacePath) {
        return workspacePath + File.separator + "odex";
    }

    public static String getOptimizedDirFor(File dexDir, File optimizedDir) {
        return optimizedDir.getAbsolutePath();
    }

    public static String getOptimizedPathFor(File dexFile, File optimizedDir) {
        String name = dexFile.getName();
        int dot = name.lastIndexOf('.');
        return new File(optimizedDir, (dot > 0 ? name.substring(0, dot) : name) + ".odex").getAbsolutePath();
    }

    /** A readable, non-empty file. */
    public static boolean isLegalFile(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    /** Rejects zip entry names that leave the target directory. */
    public static boolean zipPathSecurityCheck(String name) {
        return name != null && !name.contains("../") && !name.contains("..\\");
    }

    /** Collects the files under dir into out, skipping the paths in keep (and what is under them). */
    public static void listAllFiles(File dir, List<File> out, List<String> keep, boolean includeDirs) {
        if (dir == null || !dir.exists()) {
            return;
        }
        for (File file : FileUtil.listFiles(dir)) {
            if (keep != null && keep.contains(file.getAbsolutePath())) {
                continue;
            }
            if (file.isDirectory()) {
                listAllFiles(file, out, keep, includeDirs);
                if (includeDirs) {
                    out.add(file);
                }
            } else {
                out.add(file);
            }
        }
    }
}
