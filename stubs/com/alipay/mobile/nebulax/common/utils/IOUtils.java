/* Stand-in for mPaaS NebulaX engine layer: stream reading. */
package com.alipay.mobile.nebulax.common.utils;

import com.alipay.mobile.nebula.util.H5IOUtils;

import java.io.InputStream;
import java.nio.charset.Charset;

public class IOUtils {

    /** The stream's bytes; null when it cannot be read. The stream is closed. */
    public static byte[] readToByte(InputStream in) {
        return H5IOUtils.inputToByte(in);
    }

    /** The stream as UTF-8 text; "" when it cannot be read. */
    public static String read(InputStream in) {
        byte[] bytes = readToByte(in);
        return bytes == null ? "" : new String(bytes, Charset.forName("UTF-8"));
    }
}
