/*
 * Keeps values from the login step in mutable static fields, shared process-wide.
 */
package com.altevan.fhtim.params;

/**
 * 登录腾讯时，部分参数暂时保存
 */
public class FHTXParams {
    public static long loginTime = 0;

    public static String inPubKey = "";

    public static int APPID = 0;
    public static String ACCID = "";
    public static String SIG = "";

}
