package com.bravaza.mobilehub.launcher.utils;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;

/**
 * Error step of StartFaceVerifyCallback's RPC. It forwards the server message to the caller as error
 * path 4.
 */
class StartFaceVerifyError implements RPCHelper.ISyncError {
    final StartFaceVerifyCallback callback;
    StartFaceVerifyError(StartFaceVerifyCallback callback) {
        this.callback = callback;
    }
    @Override
    public void callBack(JSONObject jsonObject) {
        String msg = jsonObject.getString("msg");
        // This is null after cleanup, and then the error is dropped silently.
        if (callback.facadeUtils.onZIMCallBack != null) {
            callback.facadeUtils.onZIMCallBack.onErr(4, msg);
        }

    }
}
