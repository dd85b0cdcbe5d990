/*
 * Stand-in for the IFAA biometric SDK's entry point: the device has one enrolled fingerprint
 * (finger "1"), which the user's touch presents. process reports the prompt (status 1), then at
 * the touch the matched finger (status 100) and answers, off the main thread as the SDK does,
 * RESULT_SUCCESS with one plain
 * response for the server, a JSON object {"type": the message's type (2 register, 3 authenticate),
 * "challenge": the server's message, "device": the device's ANDROID_ID, "finger": "1"}, which the
 * bank's gateway stand-in checks against the challenge it issued and the device it registered.
 */
package com.ifaa.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public class AuthenticatorManager {
    /** The authenticator waits for the finger (its prompt is shown). */
    public static final int STATUS_WAITING = 1;
    /** The finger presented matches the enrolled one. */
    public static final int STATUS_MATCHED = 100;

    public static IAuthenticator create(final Context context, int authType, String appName) {
        return new IAuthenticator() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public boolean hasEnrolled() {
                return true;
            }

            @Override
            public void process(AuthenticatorMessage message, final AuthenticatorCallback callback) {
                if (callback == null) {
                    return;
                }
                JSONObject signed = new JSONObject();
                signed.put("type", message.getType());
                signed.put("challenge", message.getData());
                signed.put("device", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                signed.put("finger", "1");
                final String data = signed.toJSONString();
                final Runnable touch = new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatus(STATUS_MATCHED);
                        callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_SUCCESS, data));
                    }
                };
                // as the SDK does, off the main thread: the prompt (status 1), then the finger's
                // touch once the prompt is up (after what the prompt posted to the main thread)
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatus(STATUS_WAITING);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                new Thread(touch, "ifaa-touch").start();
                            }
                        });
                    }
                }, "ifaa").start();
            }

            @Override
            public void cancel() {
            }
        };
    }

    public static String getAuthData(Context context, String appName) {
        return null;
    }
}
