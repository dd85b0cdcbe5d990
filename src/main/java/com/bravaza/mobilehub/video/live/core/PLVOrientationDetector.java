/*
 * Maps raw sensor degrees to one of four snapped orientations and, when the snapped value changes,
 * requests SCREEN_ORIENTATION_UNSPECIFIED so the system controls rotation again. Readings between
 * the bands keep the previous value. No request is made while system auto-rotate is off or after
 * setLocked(true). The activity is held weakly.
 */
package com.bravaza.mobilehub.video.live.core;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class PLVOrientationDetector extends OrientationEventListener {

    private WeakReference<Activity> mActivityRef;
    /**
     * -1 means no orientation yet or the device is lying flat.
     */
    private int mOrientation = -1;
    private boolean mIsLocked = false;

    public PLVOrientationDetector(Activity actiivity) {
        super(actiivity);
        mActivityRef = new WeakReference<>(actiivity);
    }

    public PLVOrientationDetector(Activity activity, int rate) {
        super(activity, rate);
        mActivityRef = new WeakReference<>(activity);
    }


    @Override
    public void onOrientationChanged(int orientation) {
        if (mActivityRef == null || mActivityRef.get().isFinishing()) {
            return;
        }
        int lastOrientation = mOrientation;
        if (orientation == ORIENTATION_UNKNOWN){// 手机平放
            mOrientation = -1;
            return;
        }
        // Example: 355 snaps to 0, while 45 is in no band and leaves mOrientation unchanged.
        if (orientation > 350 || orientation < 10){// 0度：手机默认竖屏状态（home键在正下方）
            mOrientation = 0;
        }else if(orientation > 80 && orientation < 100){// 90度：手机顺时针旋转90度横屏（home建在左侧）
            mOrientation = 90;
        }else if(orientation > 170 && orientation < 190){// 180度：手机顺时针旋转180度竖屏（home键在上方）
            mOrientation = 180;
        }else if(orientation > 260 && orientation < 280){// 270度：手机顺时针旋转270度横屏，（home键在右侧）
            mOrientation = 270;
        }
        // Checked after mOrientation is updated, so tracking goes on while auto-rotate is off; a
        // missing setting is treated as enabled.
        try {
            if (Settings.System.getInt(mActivityRef.get().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                // 如果未开启自动旋转，直接返回
                return;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (mIsLocked) {
            return;
        }
        // Compares against the value from before this call, e.g. 0 followed by 92 makes a request,
        // and a second 92 does nothing.
        if (lastOrientation != mOrientation) {
            mActivityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Locking only stops requests; orientation is still tracked.
     */
    public void setLocked(boolean isLocked) {
        mIsLocked = isLocked;
    }
}
