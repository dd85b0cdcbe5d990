/*
 * Mutable static settings shared across the SDK; PageLoadClient passes deviceId into the page
 * script.
 */
package cn.com.dorrario.dfp.android.util;

/**
 * 提供了SDK内部使用的参数
 */
public class DfpConfig {

    public static String platform = "AND";

    public static String algorithm = "ANDAlg";
    public static String udid = "";
    public static String deviceId = "";
}
