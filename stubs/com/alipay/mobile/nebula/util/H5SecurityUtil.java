/* Stand-in for mPaaS H5 container (Nebula): digest helpers. */
package com.alipay.mobile.nebula.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class H5SecurityUtil {

    /** Lower-case hex MD5 of the UTF-8 text; null for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
