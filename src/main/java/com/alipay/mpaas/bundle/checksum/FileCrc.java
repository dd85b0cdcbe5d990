/*
 * Computes a file's CRC32 by reading it to the end through a CheckedInputStream, returning -1 when
 * reading fails.
 */
package com.alipay.mpaas.bundle.checksum;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilecommon-dynamicrelease")
public final class FileCrc {
    public static long computeCrc(File file) {
        CheckedInputStream inCrc = null;
        FileInputStream in = null;
        try {
            CRC32 crc32 = new CRC32();
            in = new FileInputStream(file);
            inCrc = new CheckedInputStream(in, crc32);
            // Each single-byte read updates crc32; the loop body is empty because only the
            // checksum is wanted.
            while (inCrc.read() != -1) {}
            return crc32.getValue();
        } catch (IOException e) {
            e.printStackTrace();
            // -1 lies outside the 0 to 2^32-1 range of CRC32 values, so callers can tell failure
            // from a real checksum.
            return -1L;
        } finally {
            // Both streams are closed in finally, so the file handle is released on success and on
            // failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (inCrc != null) {
                try {
                    inCrc.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
