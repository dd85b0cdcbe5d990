/* Stand-in for the video-teller SDK's FHLiveActivity: the call screen the app opens; it asks for screen sharing on request and brings itself back to the front. */
package com.altevan.phoneui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

public class FHLiveActivity extends FHLiveBaseActivity {

    /** 1001 is the request code onActivityResult reads for the screen-capture grant. */
    private static final int REQUEST_SCREEN = 1001;

    private static FHLiveActivity instance;

    /** A plain object for the static-style calls (applyScreenForTzb, backLiveActivity), not the running screen. */
    public static synchronized FHLiveActivity getInstance() {
        if (instance == null) {
            instance = new FHLiveActivity();
        }
        return instance;
    }

    public static Intent newInstance(Activity activity, String liveData) {
        Intent intent = new Intent(activity, FHLiveActivity.class);
        intent.putExtra("liveData", liveData);
        return intent;
    }

    @Override
    protected void beforeInit() {
        activity = this;
    }

    @Override
    public void applyScreenForTzb(Activity activity) {
        if (activity == null) {
            return;
        }
        isTzbWillApplyScreen = true;
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager != null) {
            activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_SCREEN);
        }
    }

    @Override
    public void backLiveActivity(Activity activity) {
        if (activity != null && returnStartActivity) {
            Intent intent = new Intent(activity, FHLiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }
}
