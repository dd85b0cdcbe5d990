/*
 * Abstract permission contract for camera, microphone, floating-window and location checks, each
 * taking the caller's Activity or Context; getInstance returns whatever
 * FHPermissionImpl.newInstance yields, so all behaviour lives there.
 */
package com.altevan.bank;

import android.app.Activity;
import android.content.Context;

import com.altevan.bank.utils.FHPermissionImpl;

public abstract class FHPermission {
    /**
     * Calls the factory on every getInstance call; whether that yields a new or a shared object is
     * up to FHPermissionImpl.
     */
    public static FHPermission getInstance() {
        return FHPermissionImpl.newInstance();
    }
    abstract public void checkPermission(Activity activity);
    /**
     * 是否有视频流相机权限
     */
    abstract public boolean hasCameraPermission(Context context);

    /**
     * 是否有音频流麦克风权限
     */
    abstract public boolean hasAudioPermission(Context context);

    abstract public boolean hasPermission(Activity context);

    @Deprecated
    abstract public void checkNotiPermission(Activity activity);
    abstract public boolean checkFloat(Activity activity);
    abstract public void applyFloat(Activity activity);
    abstract public boolean checkLocationPermission(Activity activity);
    abstract public void startLocService(Activity activity,int requestcode);
    abstract public boolean isLocServiceEnable(Activity activity);
}
