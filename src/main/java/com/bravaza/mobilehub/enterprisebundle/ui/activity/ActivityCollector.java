/*
 * Holds a static map from class to activity, so there is at most one activity per class and adding
 * a second one replaces the first. Because the map is a LinkedHashMap, bulk removals walk it in
 * the order classes were first added.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Activity的管理类
 */

public class ActivityCollector {

    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> cls){
        activities.put(cls, activity);
    }

    /**
     * True only when an activity is registered for cls and it is neither finishing nor destroyed.
     */
    public static <T extends Activity> boolean isActivityExist(Class<T> cls) {
        Activity activity = getActivity(cls);
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static <T extends Activity> T getActivity(Class<T> cls) {
        return (T) activities.get(cls);
    }

    /**
     * Checks for the instance, but removes the entry keyed by that instance's runtime class.
     */
    public static void removeActivity(Activity activity){
        if (activities.containsValue(activity)){
            activities.remove(activity.getClass());
        }
    }

    /**
     * Finishes each activity that is not already finishing, then empties the map.
     */
    public static void removeAllActivity(){
        if (activities != null && activities.size() > 0) {
            for (Map.Entry<Class<?>, Activity> entry : activities.entrySet()) {
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                }
            }
        }
        activities.clear();
    }


    /**
     * Entries whose activity is already finishing stay in the map. Removal goes through the
     * iterator so the map can change during the walk.
     */
    public static void removeAllEnterpriseActivity(){
        if (activities != null && activities.size() > 0) {
            Iterator<Map.Entry<Class<?>, Activity>> it = activities.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<Class<?>, Activity> entry = it.next();
                if (!entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                    it.remove();
                }
            }
        }
    }

    /**
     * Works like removeAllEnterpriseActivity but leaves the EnterpriseHomeActivity entry and its
     * activity in place.
     */
    public static void removeAllNotEnterpriseHomeActivity(){
        if (activities != null && activities.size() > 0) {
            Iterator<Map.Entry<Class<?>, Activity>> it = activities.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<Class<?>, Activity> entry = it.next();
                if (!entry.getKey().equals(EnterpriseHomeActivity.class)
                        && !entry.getValue().isFinishing()) {
                    entry.getValue().finish();
                    it.remove();
                }
            }
        }
    }
}
