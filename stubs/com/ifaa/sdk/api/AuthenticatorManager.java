/* Stand-in for the IFAA biometric SDK's entry point: the device's IFAA key store is not available, so the authenticator reports no support and answers every request with RESULT_NOT_SUPPORTED. */
package com.ifaa.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public class AuthenticatorManager {

    public static IAuthenticator create(Context context, int authType, String appName) {
        return new IAuthenticator() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public boolean hasEnrolled() {
                return false;
            }

            @Override
            public void process(AuthenticatorMessage message, final AuthenticatorCallback callback) {
                if (callback == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new AuthenticatorResponse(AuthenticatorResponse.RESULT_NOT_SUPPORTED, null));
                    }
                });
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
