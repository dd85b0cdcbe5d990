/* Stand-in for the secure keyboard SDK's device id helper: a pseudo id built from the device's Build fields. */
package cn.zalreria.iprotect.utils;

import android.os.Build;

import java.util.UUID;

public class CommonUtils {

    public static String getUniquePsuedoID() {
        String devIdShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(devIdShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }
}
