/* Stand-in for the SMF SDK's string helper: emptiness and the NUL-terminated UTF-8 bytes the native library takes. */
package com.zentafen.smf.helper;

import java.nio.charset.Charset;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static byte[] stringToBytes(String s) {
        if (s == null) {
            return null;
        }
        byte[] bytes = s.getBytes(Charset.forName("UTF-8"));
        byte[] terminated = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, terminated, 0, bytes.length);
        return terminated;
    }
}
