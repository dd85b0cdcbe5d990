/* Stand-in for the NetEase RTC SDK's Md5Util: the MD5 of a text, as lower-case hex; empty on failure. */
package com.netease.nrtc.base.crypto;

import com.netease.nrtc.base.codec.HexEncoder;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Md5Util {

    private Md5Util() {
    }

    public static String md5(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return HexEncoder.encode(md.digest(content.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return "";
        }
    }
}
