/*
 * Works out base storage paths for the app and builds named subfolder paths on top of them.
 * getFilesDir and getCacheDir each pick a root by the same three-way rule: a fixed external path
 * when there is no Context, the app's external dir when external storage is mounted or cannot be
 * removed, and otherwise internal storage. The subfolder helpers only join strings onto
 * getFilesDir; they do not create the folders.
 */
package com.altevan.fhcommon.bean;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.Serializable;

/**
 * Describe:基础目录
 * 文件的保存路径为 XXX.android.XXX/files
 */
public class FHFileDirUtil implements Serializable {

    /**
     * @param context
     * @return Attempt to get a usable directory.
     */
    public static String getFilesDir(Context context) {
        // The catch below replaces this empty value, so the method never returns the empty string.
        String cachePath = "";
        try {
            if (context == null) {
                // Without a Context, no app-specific directory can be looked up, so a fixed folder
                // under the external storage root is used.
                cachePath = Environment.getExternalStorageDirectory() + "/com.fhlog/altevan";
            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                // getExternalFilesDir may return null; getAbsolutePath then throws, and the catch
                // switches to the fixed fallback path.
                File fl = context.getExternalFilesDir(null);
                cachePath = fl.getAbsolutePath();
            } else {
                cachePath = context.getFilesDir().getAbsolutePath();
            }
        } catch (Exception e) {
            // Any exception in the chosen branch leads to the same fixed path used for a null
            // Context.
            cachePath = Environment.getExternalStorageDirectory() + "/com.fhlog/altevan";
        }
        return cachePath;
    }

    //log 目录
    public static String getLog(Context context) {
        // Storage state is checked again on each call, so the base part of this path can differ
        // between calls, for example if storage is unmounted. The result is the base path followed
        // by /log.
        return getFilesDir(context) + "/log";
    }

    //下载目录
    public static String getDownload(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_DOWNLOADS;
    }
    //DCIM目录
    public static String getDCIM(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_DCIM;
    }
    //录像目录
    public static String getMovies(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_MOVIES;
    }
    //图片目录
    public static String getImg(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_PICTURES;
    }
    //音乐目录
    public static String getMusic(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_MUSIC;
    }
    //文档目录
    public static String getDocuments(Context context) {
        return getFilesDir(context) + "/" + Environment.DIRECTORY_DOCUMENTS;
    }
    //临时目录
    public static String getTmp(Context context) {
        // This uses a literal tmp folder name, unlike the neighbouring helpers, which take their
        // names from Environment constants.
        return getFilesDir(context) + "/tmp";
    }

    /**
     * Follows the same selection rule as getFilesDir, but uses the external or internal cache
     * directories, and its fallback path ends with its own fixed subfolder.
     */
    public static String getCacheDir(Context context) {
        String cachePath = "";

        try {
            if (context == null) {
                cachePath = Environment.getExternalStorageDirectory() + "/com.fhlog/altevan/catch";
            } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                // getExternalCacheDir can return null as well; the NullPointerException that
                // follows is caught below and the fixed path is returned.
                File fl = context.getExternalCacheDir();
                cachePath = fl.getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getAbsolutePath();
            }
        } catch (Exception e) {
            cachePath = Environment.getExternalStorageDirectory() + "/com.fhlog/altevan/catch";
        }
        return cachePath;
    }

}
