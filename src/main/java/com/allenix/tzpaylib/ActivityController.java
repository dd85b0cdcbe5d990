package com.allenix.tzpaylib;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the cashier's open activities so a payment flow can close one screen type or all of them
 * at once; finished activities are dropped from the list.
 */
public class ActivityController {

    private static final ActivityController INSTANCE = new ActivityController();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityController() {
    }

    public static ActivityController getInstance() {
        return INSTANCE;
    }

    /**
     * An activity already in the list is not added again, so it is tracked once however often it
     * registers.
     */
    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Matches the exact class, so subclasses of cls stay open. Entries are removed through the
     * iterator, even when they are already finishing.
     */
    public synchronized void finishActivity(Class<? extends Activity> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == cls) {
                it.remove();
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared after the loop rather than inside it, so the iteration is not
        // disturbed.
        activities.clear();
    }
}
