/* Stand-in for the IFAA biometric SDK's result callback. */
package com.ifaa.sdk.auth;

import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public interface AuthenticatorCallback {

    void onResult(AuthenticatorResponse response);
}
