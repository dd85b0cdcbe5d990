/*
 * Looks up Android resource IDs, colors and strings by type and name through a lazily created
 * single instance. getId first asks Resources.getIdentifier using a cached package name and, when
 * that returns 0, falls back to reading the int field from the package's R class by reflection.
 * The package name comes from the first Context used unless setPackageName sets it, which also
 * updates MResource.
 */
package com.altevan;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.altevan.bank.MResource;
import com.altevan.fhcommon.utils.StringUtil;

public class FHResource {
    private static FHResource instance;

    /**
     * Double-checked creation: the lock is taken only while no instance exists yet.
     */
    public static FHResource getInstance(){
        if(instance == null) {
            synchronized (FHResource.class) {
                if (instance == null) {
                    instance = new FHResource();
                }
            }
        }
        return instance;
    }

    private String packageName;

    /**
     * Returns 0 for a null context or empty type or name; the package name is cached from the
     * first context only when not already set.
     */
    public int getId(Context context,String type,String name){
        if(context == null || StringUtil.isEmpty(type) || StringUtil.isEmpty(name)){
            return 0;
        }
        if(StringUtil.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name,type,packageName);
        // Fallback when getIdentifier finds nothing under the cached package name.
        if(id == 0){
            id = getIdByName(context, type, name);
        }
        return id;
    }

    public int getIdByName(Context context, String className,String name) {
        if(StringUtil.isEmpty(packageName)) {
            packageName = context.getPackageName();
        }
        int id = 0;
        try {
            // Each nested class of R is named like "pkg.R$string"; splitting on "$" and taking
            // part 1 gives "string", which is matched against the requested type.
            Class<?>[] classes = Class.forName(packageName + ".R").getClasses();
            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }

            // If no nested class matches, id stays 0; any reflection failure (class or field not
            // found) is logged and also yields 0.
            if (desireClass != null)
                id = desireClass.getField(name).getInt(desireClass);
        } catch (Exception e) {
            Log.e("error","packageName is wrong !");
        }
        return id;
    }

    public int getColor(Context context,String name){
        if(context == null || StringUtil.isEmpty(name)){
            Log.e("FH_ERROR", FHResource.class.getName() + "#getColor：context、name Can't be null ！");
            return 0;
        }
        // The name is looked up as a color resource via getId, and that ID is passed straight to
        // ContextCompat.getColor.
        int id = getId(context,"color",name);
        return ContextCompat.getColor(context,id);
    }

    public String getString(Context context,String name){
        if(context == null || StringUtil.isEmpty(name)){
            Log.e("FH_ERROR",FHResource.class.getName()+"#getString：context、name Can't be null ！");
            return "";
        }
        int id = getId(context,"string",name);
        return context.getResources().getString(id);
    }


    /**
     * Updates both the cached name used for lookups here and MResource's package name, so the two
     * stay consistent.
     */
    public void setPackageName(String pg){
        packageName = pg;
        MResource.setPackageName(pg);
    }
}
