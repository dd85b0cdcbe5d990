/* Stand-in for the video-teller SDK's RecordFileUtil: lists, copies and deletes the local recording files. */
package com.altevan.adviser.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class RecordFileUtil {

    private static final RecordFileUtil instance = new RecordFileUtil();

    public static RecordFileUtil getInstance() {
        return instance;
    }

    /** Paths of all files under dir, sub-folders included. */
    public static List<String> listRecords(String dir) {
        return listRecords(dir, null);
    }

    /** Paths of the files under dir, sub-folders included, whose names end with suffix (all when null). */
    public static List<String> listRecords(String dir, String suffix) {
        List<String> out = new ArrayList<>();
        collect(new File(dir), suffix, out, true);
        return out;
    }

    private static void collect(File dir, String suffix, List<String> out, boolean deep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (deep) {
                    collect(f, suffix, out, true);
                }
            } else if (suffix == null || f.getName().endsWith(suffix)) {
                out.add(f.getPath());
            }
        }
    }

    /** Names of the folders directly under dir. */
    public List<String> listDirs(String dir) {
        List<String> out = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    out.add(f.getName());
                }
            }
        }
        return out;
    }

    /** Paths of the files directly under dir whose names end with suffix. */
    public List<String> listFiles(String dir, String suffix) {
        List<String> out = new ArrayList<>();
        collect(new File(dir), suffix, out, false);
        return out;
    }

    public boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void deleteDir(String dir) {
        delete(new File(dir));
    }

    public void deleteRecords(String dir) {
        delete(new File(dir));
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) {
            for (File c : files) {
                delete(c);
            }
        }
        f.delete();
    }
}
