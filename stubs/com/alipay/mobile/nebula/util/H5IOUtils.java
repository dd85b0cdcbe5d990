/* Stand-in for mPaaS H5 container (Nebula): stream helpers and a small buffer pool. */
package com.alipay.mobile.nebula.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class H5IOUtils {

    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** All bytes of the stream, which is closed; null when it cannot be read. */
    public static byte[] inputToByte(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = getBuf(4096);
        try {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            H5Log.e("H5IOUtils", "inputToByte", e);
            return null;
        } finally {
            returnBuf(buf);
            closeQuietly(in);
        }
    }
}
