/*
 * Finds an Android resource id at run time by reflecting over the app's generated R class instead
 * of referencing R fields directly.
 */
package com.altevan.bank;

import android.content.Context;
import android.util.Log;

import com.altevan.fhcommon.utils.StringUtil;

/**
 * 利用反射机制获取资源
 *
 */
public class MResource {
    private static String packageName = "";

    /**
     * 获得id
     *
     * @param name
     *            要获取ui id的名称
     */
    public static int getIdByName(Context context, String className, String name) {
        // packageName is cached from the first context unless setPackageName has set it, so later
        // contexts don't change which R class is used.
        if (StringUtil.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        int id = 0;
        try {
            Class<?>[] classes = Class.forName(packageName+".R").getClasses();
            Class<?> desireClass = null;
            for (int i = 0 ; i<classes.length;i++){
                // Nested class names look like pkg.R$layout; splitting on $ and taking index 1
                // gives "layout", which is matched against className.
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }
            // With no matching nested class, id stays 0; any reflection failure in the try is
            // logged and also returns 0.
            if (desireClass != null){
                id = desireClass.getField(name).getInt(desireClass);
            }
        } catch (Exception e) {
            Log.e("error", "packageName is wrong !");
        }
        return id;
    }

    public static void setPackageName(String packageName) {
        MResource.packageName = packageName;
    }

}
