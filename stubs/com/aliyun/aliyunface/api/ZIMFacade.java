/*
 * Stand-in for the face verification SDK: the device's camera captures the user's face for the
 * certify number that the bank's server issued, so verify answers the SDK's success code 1000
 * (capture done; whether the face matches is the server's checkFace to decide), or 1001 for an
 * empty certify number; the meta info describes the device.
 */
package com.aliyun.aliyunface.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

public class ZIMFacade {

    public static final int CODE_OK = 1000;
    public static final int CODE_BAD_CERTIFY_ID = 1001;

    ZIMFacade() {
    }

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        JSONObject json = new JSONObject();
        json.put("deviceType", "android");
        json.put("deviceModel", Build.MODEL);
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("appName", context.getPackageName());
        return json.toJSONString();
    }

    /**
     * Unlike the real SDK, no face capture runs here; any non-empty certifyId gets code 1000.
     */
    public void verify(final String certifyId, boolean useMsgBox, final ZIMCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse response = new ZIMResponse();
                boolean captured = certifyId != null && !certifyId.isEmpty();
                response.code = captured ? CODE_OK : CODE_BAD_CERTIFY_ID;
                response.msg = captured ? "认证通过" : "认证参数错误";
                callback.response(response);
            }
        });
    }
}
