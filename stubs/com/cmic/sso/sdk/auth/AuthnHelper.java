/*
 * Stand-in for the operator SIM-check SDK: the device's SIM answers for the number that the system
 * property "device.sim.mobile" names (default 13800000001, the test user zhangsan's mobile).
 * mobileAuth answers resultCode 103000 with a token in one plain form, "sim:" + number + ":" + a
 * random nonce, which the bank's gateway stand-in (Sys simCheck) reads in place of asking the
 * operator; a device without a SIM number (the property set empty) answers RESULT_NOT_AVAILABLE.
 */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AuthnHelper {

    public static final String RESULT_OK = "103000";
    public static final String RESULT_NOT_AVAILABLE = "200050";
    public static final String SIM_MOBILE_PROPERTY = "device.sim.mobile";

    private static AuthnHelper instance;

    private AuthnHelper() {
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void delScrip() {
    }

    /**
     * This stub ignores appId, appKey and timeoutMs; the SDK sends the first two to the operator
     * and honours the timeout.
     */
    public void mobileAuth(String appId, String appKey, final TokenListener listener, int timeoutMs) {
        if (listener == null) {
            return;
        }
        String mobile = System.getProperty(SIM_MOBILE_PROPERTY, "13800000001");
        final JSONObject result = new JSONObject();
        try {
            if (mobile.isEmpty()) {
                result.put("resultCode", RESULT_NOT_AVAILABLE);
                result.put("resultDesc", "本机号码校验不可用");
            } else {
                result.put("resultCode", RESULT_OK);
                result.put("token", "sim:" + mobile + ":" + UUID.randomUUID());
            }
        } catch (JSONException ignored) {
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(0, result);
            }
        });
    }
}
