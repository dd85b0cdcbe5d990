/* Stand-in for the video-teller SDK's FloatManager: shows the float video window while the call screen is shared or minimised. */
package com.altevan.phoneui.floatt;

import android.app.Activity;

public class FloatManager {

    private static FloatManager instance;
    private FloatView floatView;
    private String shareUrl;

    public static synchronized FloatManager getInstance() {
        if (instance == null) {
            instance = new FloatManager();
        }
        return instance;
    }

    public void createFloatShareView(Activity activity, String url) {
        shareUrl = url;
        if (floatView == null && activity != null) {
            floatView = new FloatView(activity);
        }
    }
}
