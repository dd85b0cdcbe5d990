/* Stand-in for mPaaS scan's camera handler. The camera is a device that is not here: opening it reports a camera error to the callback and no preview or frame ever arrives. */
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public class CameraHandler {
    private BQCScanCallback callback;

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
    }

    public void configAndOpenCamera(Map<String, Object> params) {
        Logger.d("CameraHandler", "configAndOpenCamera: no camera available");
        if (callback != null) {
            callback.onCameraErrorResult(BQCScanError.CameraOpenError);
            callback.onError(new BQCScanError(BQCScanError.CameraOpenError, "camera not available"));
        }
    }

    public void onSurfaceViewAvailable() {
    }

    /** No camera was opened, so there is nothing to close. */
    public void closeCamera() {
    }

    public void release(long pcode) {
        callback = null;
    }
}
