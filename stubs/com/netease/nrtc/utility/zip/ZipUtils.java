/* Stand-in for the NetEase RTC SDK's ZipUtils: zips a folder, or a list of file paths, into one archive; a write failure throws IOException. */
package com.netease.nrtc.utility.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    public static boolean zip(String srcDir, String zipPath) throws IOException {
        List<File> files = new ArrayList<>();
        collect(new File(srcDir), files);
        return write(files, new File(srcDir), zipPath);
    }

    public static boolean zip(ArrayList<String> paths, String zipPath) throws IOException {
        List<File> files = new ArrayList<>();
        for (String p : paths) {
            files.add(new File(p));
        }
        return write(files, null, zipPath);
    }

    private static void collect(File f, List<File> out) {
        File[] children = f.listFiles();
        if (children == null) {
            if (f.isFile()) {
                out.add(f);
            }
            return;
        }
        for (File c : children) {
            collect(c, out);
        }
    }

    private static boolean write(List<File> files, File base, String zipPath) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                String name = base == null ? f.getName() : base.toURI().relativize(f.toURI()).getPath();
                zos.putNextEntry(new ZipEntry(name));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        zos.write(buf, 0, n);
                    }
                }
                zos.closeEntry();
            }
            return true;
        }
    }
}
