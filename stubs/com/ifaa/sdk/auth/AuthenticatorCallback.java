/* Stand-in for the IFAA biometric SDK's result callback. */
package com.ifaa.sdk.auth;

import com.ifaa.sdk.auth.message.AuthenticatorResponse;

public interface AuthenticatorCallback {

    void onResult(AuthenticatorResponse response);

    /** Progress of the operation (waiting for a finger, finger not matched, ...). */
    void onStatus(int status);
}
