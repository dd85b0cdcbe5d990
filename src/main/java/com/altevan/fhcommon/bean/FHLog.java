/*
 * Appends timestamped lines to one text file per day under a log folder. setmContext has to be
 * called first: it derives PATH through FHFileDirUtil.getLog, and until PATH is set addLog drops
 * every message. When a new day's file is about to be made, older files in the folder are pruned
 * so that at most six remain, and the first write to each file is preceded by a version header
 * line.
 */
package com.altevan.fhcommon.bean;

import android.content.Context;
import android.util.Log;

import com.altevan.fhcommon.params.FHCommonParams;

import java.io.File;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 保存日志
 */
public class FHLog implements Serializable {

    private static Context mContext;
    private static String versionName = "2.8.40601";
    /**
     * Shared static flag, set by each addLog call before the write and read inside that same call.
     */
    private static boolean isfirst;
    private static String PATH;
    public static Context getmContext() {
        return mContext;
    }

    public static void setVersion(String str) {
        versionName = str;
    }

    public static void setmContext(Context mContext) {
        FHLog.mContext = mContext;
        // A null Context leaves any PATH from an earlier call in place, so logging keeps using
        // that earlier folder.
        if (FHLog.mContext!= null){
            PATH = FHFileDirUtil.getLog(mContext);
        }
    }

    /**
     * Messages logged before setmContext, or when PATH is empty, are dropped without any error.
     */
    public static void addLog(String log) {
        if (PATH == null || PATH.equals(""))
            return;
        if(FHCommonParams.isIsDebug())
            Log.e("新log",log);
        Date date = new Date();
        // The file name comes from the current date, so a new file starts on the first call after
        // midnight.
        File file = new File(PATH, getName(date.getTime()));
        if (!file.exists()){
            isfirst = true;
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }else {
                // 只保留最近的日志文件
                File[] files = file.getParentFile().listFiles();
                if (files!=null && files.length>6){
                    // Arrays.sort orders File objects by pathname; with year-month-day names,
                    // lexicographic order is also chronological, so the oldest files come first.
                    Arrays.sort(files);
                    for (int i = 0; i < files.length; i++) {
                        // Deletes all but the last six entries. For example, with 8 files the
                        // indices 0 and 1 go, 6 stay, and the new file makes 7.
                        if (i < files.length - 6){
                            files[i].delete();
                        }
                    }
                }

            }

        }else {
            isfirst = false;
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes "rw" mode append instead of overwrite existing
            // content.
            raf.seek(file.length());
            // The version header is written on the first line of a new daily file and also before
            // any message containing the crash marker, so crash entries carry the version.
            if (isfirst||log.contains("[崩溃日志]")){
                raf.write(getMsg("SDK版本号： " + FHLog.versionName+"\n").getBytes("UTF-8") );
            }
            raf.write(getMsg(log).getBytes("UTF-8") );
            raf.write("\n".getBytes() );
            raf.close();
        } catch (Exception e) {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e1) {
                }
            }
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Prefixes the message with the time as hours:minutes:seconds:milliseconds, for example
     * "09:05:03:007 text".
     */
    private static String getMsg(String log){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        Date date = new Date();
        return sdf.format(date.getTime())+" "+log;
    }

    /**
     * Builds the daily file name from the given epoch milliseconds, as year-month-day followed by
     * .txt, in the default time zone.
     */
    private static String getName(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time)+".txt";
    }
}
