package com.bravaza.mobilehub.launcher.utils;

import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.ui.activity.LiveActivity;
import com.bravaza.mobilehub.launcher.ui.custom.ActivityCollector;

/**
 * Finally step of StartFaceVerifyCallback's RPC. It mirrors the finally in attestation: it dismisses the
 * loading dialog and resets the face flags when LiveActivity is open and there is no live session.
 */
class StartFaceVerifyFinally implements RPCHelper.ISyncFinally {
    final StartFaceVerifyCallback callback;
    StartFaceVerifyFinally(StartFaceVerifyCallback callback) {
        this.callback = callback;
    }
    @Override
    public void callBack() {
        if (callback.facadeUtils.dialogLoading != null && callback.facadeUtils.dialogLoading.isShowing()) {
            callback.facadeUtils.dialogLoading.dismiss();
        }

        // liveTranModel is read from the shared utils instance at callback time, not at start.
        if (ActivityCollector.isActivityExist(LiveActivity.class) && (!AppConstants.faceFlag || !AppConstants.faceACFlag) && callback.facadeUtils.liveTranModel == null) {
            AppConstants.faceFlag = true;
            AppConstants.faceACFlag = true;
        }
    }
}
