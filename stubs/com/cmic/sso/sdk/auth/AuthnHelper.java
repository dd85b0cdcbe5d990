/* Stand-in for the operator SIM-check SDK: the operator's number-check service is not available, so mobileAuth answers with resultCode RESULT_NOT_AVAILABLE and no token. */
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    public static final String RESULT_NOT_AVAILABLE = "200050";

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

    public void mobileAuth(String appId, String appKey, final TokenListener listener, int timeoutMs) {
        if (listener == null) {
            return;
        }
        final JSONObject result = new JSONObject();
        try {
            result.put("resultCode", RESULT_NOT_AVAILABLE);
            result.put("resultDesc", "本机号码校验不可用");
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
