/*
 * Holds the NetEase IM account, app key and token as mutable static strings, empty by default.
 */
package com.altevan.fhnrtc;

public class FHNimParams {
    /**
     * 账号
     */
    public static String accid = "";
    /**
     * app key
     */
    public static String appkey = "";

    /**
     * token
     */
    public static String token = "";
}
