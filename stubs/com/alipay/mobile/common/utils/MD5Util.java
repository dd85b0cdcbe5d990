/* Stand-in for mPaaS's MD5 helper: lower-case hex MD5 of text or files. */
package com.alipay.mobile.common.utils;

import com.alipay.mobile.quinox.security.Md5Verifier;

import java.io.File;
import java.security.MessageDigest;

public class MD5Util {
    /** MD5 of the UTF-8 text, or null. */
    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the file at path, or null when it cannot be read. */
    public static String md5sum(String path) {
        return Md5Verifier.genFileMd5sum(path);
    }

    /** MD5 of the file, or "" when it cannot be read. */
    public static String getFileMD5String(File file) {
        String md5 = Md5Verifier.genFileMd5sum(file);
        return md5 == null ? "" : md5;
    }
}
