/*
 * Keeps a static registry of activities in two structures filled together by addActivity: a map
 * keyed by class, where a later activity of the same class overwrites the earlier value, and a
 * list in add order that keeps every instance. Class lookups and getLastActivity read the map,
 * while getLastNotLiveActivity reads the list from its end. removeActivity drops one activity from
 * both structures, and removeAllActivity clears both. removeAllNotHomeActivity finishes and drops
 * map entries but leaves the list as it is, and removeAllNotHomeActivityforBuss only finishes
 * activities, leaving both structures unchanged.
 */
package com.bravaza.mobilehub.launcher.ui.custom;

import android.app.Activity;

import com.bravaza.mobilehub.launcher.ui.activity.HomeActivity;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 将Activity存起来，在ActivityCollector类中管理
 */
public class ActivityCollector {

    /**
     * Re-adding a class replaces its activity but keeps the key's original insertion position, so
     * order reflects when each class was first registered.
     */
    public static LinkedHashMap<Class<?> , Activity> activities = new LinkedHashMap<>();

    /**
     * Holds every added instance, including several of the same class, in add order.
     */
    public static ArrayList<Activity> activitiesList = new ArrayList<>();

    public static void addActivity(Activity activity, Class<?> clz) {
        activities.put(clz, activity);
        activitiesList.add(activity);
    }


    public static <T extends Activity> T getActivity(Class<T> clz) {
        //noinspection unchecked
        return (T)activities.get(clz);
    }


    /**
     * 找到activities 最后一个添加或者返回的Actvity
     * @return 最上层activity
     */
    public static Activity getLastActivity(){
        // Walks the whole entry set to reach the last entry in insertion order; an empty map
        // returns null. Because a re-added class keeps its old position, the result is the
        // activity of the most recently first-registered class, not necessarily the last one
        // added.
        Map.Entry lastEntry = null;
        Iterator iterator = activities.entrySet().iterator();

        while (iterator.hasNext()){
            lastEntry = (Map.Entry) iterator.next();
        }
        if(lastEntry==null){
            return  null;
        }
        return (Activity) lastEntry.getValue();
    }


    public static Activity getLastNotLiveActivity(){
        // Scans from newest to oldest and returns the first entry that is non-null, not finishing
        // and not a LiveActivity; null when none qualifies.
        for(int i = activitiesList.size()-1;i>=0;i--){
             Activity currentActivity = activitiesList.get(i);
             if(currentActivity!=null&&!currentActivity.isFinishing()&&!(currentActivity instanceof LiveActivity)){
                return currentActivity;
             }
         }
        return  null;
     }



    /**
     * activity 是否存在
     */
    public static <T extends Activity> boolean isActivityExist(Class<T> clz) {
        Activity activity = getActivity(clz);
        // A registered activity still counts as absent once it is finishing or destroyed.
        if(activity == null || activity.isFinishing() || activity.isDestroyed())
            return false;
        else
            return true;
    }


    /**
     * 移除指定的Activity
     */
    public static void removeActivity(Activity activity) {
        // The map is keyed by activity.getClass(), so this assumes the activity was registered
        // under its own runtime class; if a newer instance of that class replaced it,
        // containsValue fails and the newer entry stays.
        if(activities.containsValue(activity)){
            activities.remove(activity.getClass());
        }
        activitiesList.remove(activity);
    }



    /**
     * 销毁掉所有的 activity
     */
    public static void removeAllActivity() {
       // Finishes every listed activity first, then clears both structures so nothing stays
       // registered.
       for (int i=0;i<activitiesList.size();i++){
           Activity temActivity = activitiesList.get(i);
           temActivity.finish();
       }
        activitiesList.clear();
        activities.clear();
    }



    /**
     * 将所有的Activity全部销毁了 除HomeActivity
     */
    public static void removeAllNotHomeActivity() {
        // Null keep list means only HomeActivity survives.
        removeAllNotHomeActivity(null);
    }



    /**
     * 将所有的Activity全部销毁了 除HomeActivity
     */
    public static void removeAllNotHomeActivityforBuss( List<Class> keepActivity){

        // Finishes every non-null, non-HomeActivity instance in the list, but leaves all entries
        // registered in both structures.
        if(activities !=null && activities.size()>0){
            for (Activity activity: activitiesList){
                if(activity != null && !(activity instanceof HomeActivity)){
                    activity.finish();
                }
            }
        }
    }


    /**
     * 将所有的Activity全部销毁了 除Homeactivity
     */
    public static void removeAllNotHomeActivity(List<Class> keepActivity) {

        if(activities !=null && activities.size()>0){

            // The explicit iterator allows removing entries during the walk; an entry is finished
            // and removed only when its class is not HomeActivity, not in keepActivity and its
            // activity is not already finishing, so already-finishing activities stay in the map.
            // The list is left untouched.
            Iterator<Map.Entry<Class<?> , Activity>> iterator = activities.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<Class<?> , Activity> entry = iterator.next();

                if(!entry.getKey().equals(HomeActivity.class)){
                    if(keepActivity == null || !keepActivity.contains(entry.getKey())) {
                        if(!entry.getValue().isFinishing()) {
                            entry.getValue().finish();
                            iterator.remove();
                        }
                    }
                }

            }
        }
    }
}
