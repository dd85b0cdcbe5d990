/*
 * Looks up one entry in this application's manifest meta-data bundle by key and returns its value
 * converted with toString.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    public static String getMetaData(Context context, String ketString) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(ketString).toString();
    }
}
