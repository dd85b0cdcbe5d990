/*
 * Identifies the vendor flavour of the running system. getSystem loads build.prop from the system
 * root directory and checks the SYS_MIUI property keys first, then the SYS_EMUI keys, then the
 * display id read through the hidden SystemProperties class for the SYS_FLYME marker. The first
 * match wins; no match or an IOException gives null. isMIUI builds on getSystem, while isXIAOMI
 * checks Build.BRAND instead.
 */
package cn.zalreria.iprotect.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class SysUtils {

    /** 小米 */
    public static final String SYS_MIUI = "MIUI";
    /** 华为 */

    public static final String SYS_EMUI = "EMUI";
    /** 魅族 */
    public static final String SYS_FLYME = "FLYME";

    public static boolean isXIAOMI(){
        // The comparison is case-sensitive, so only the lowercase brand string matches.
        return android.os.Build.BRAND.equals("xiaomi");
    }
    public static boolean isMIUI(){
        String system = getSystem();
        if (TextUtils.isEmpty(system)){
            return false;
        }
        if (system.equals(SYS_MIUI)){
            return true;
        }
        return false;
    }

    //魅族 读取系统显示版本号，用于判断是否是魅族平台
    public static  String getMeizuFlymeOSFlag() {
        String display = "";
        try {
            // Reached by reflection. get is static, so the receiver passed to invoke is ignored;
            // any failure leaves the empty default.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method mthd = clz.getMethod("get", String.class, String.class);
            display = (String) mthd.invoke(clz, "ro.build.display.id", "");
        } catch (Exception e) {
        }
        return display;
    }

    public static String getSystem() {
        String sys = null;
        try {
            Properties prop = new Properties();
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            //miui
            if (prop.getProperty("ro.miui.ui.version.code", null) != null
                    || prop.getProperty("ro.miui.ui.version.name", null) != null
                    || prop.getProperty("ro.miui.internal.storage", null) != null) {
                sys = SYS_MIUI;
            }
            //emui
            else if (prop.getProperty("ro.build.hw_emui_api_level", null) != null
                    || prop.getProperty("ro.build.version.emui", null) != null
                    || prop.getProperty("ro.confg.hw_systemversion", null) != null) {
                sys = SYS_EMUI;
            }
            //flyme
            else if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                sys = SYS_FLYME;
            }

        } catch (IOException e) {
        }
        return sys;
    }

}
