/* Stand-in for quinox's bundle resource reader: the package ids and names in an APK's resources.arsc. */
package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundleResHelper {
    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    /** package id -> package name of each package chunk of the APK's resources.arsc; null if unreadable. */
    public static SparseArray<String> readPackageFromArsc(String apkPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            ZipEntry entry = zip.getEntry("resources.arsc");
            if (entry == null) {
                return null;
            }
            InputStream in = zip.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            ByteBuffer buf = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if ((buf.getShort(0) & 0xffff) != RES_TABLE_TYPE) {
                return null;
            }
            SparseArray<String> result = new SparseArray<>();
            int pos = buf.getShort(2) & 0xffff;
            while (pos + 8 <= buf.limit()) {
                int type = buf.getShort(pos) & 0xffff;
                int size = buf.getInt(pos + 4);
                if (size <= 0) {
                    break;
                }
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = buf.getInt(pos + 8);
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < 128; i++) {
                        char c = buf.getChar(pos + 12 + i * 2);
                        if (c == 0) {
                            break;
                        }
                        name.append(c);
                    }
                    result.put(id, name.toString());
                }
                pos += size;
            }
            return result;
        } catch (Exception e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }
}
