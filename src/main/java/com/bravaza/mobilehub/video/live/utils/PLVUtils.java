package com.bravaza.mobilehub.video.live.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

/**
 * Screen size and task helpers of the live module; init runs once with the application.
 */
public class PLVUtils {
    /**
     * Stays null until init. Calling the screen getters before init throws.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    /**
     * Sizes are in pixels, from the application's display metrics.
     */
    public static int getScreenWidth() {
        return sApplication.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return sApplication.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Brings the activity's task to the front (for example from the floating window).
     */
    public static void bring2Front(Activity activity) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Needs the REORDER_TASKS permission. 0 means no extra move options.
            am.moveTaskToFront(activity.getTaskId(), 0);
        }
    }
}
