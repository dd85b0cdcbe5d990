/* Stand-in for the IFAA biometric SDK's authenticator: support and enrolment checks, a register/authenticate request, cancel. */
package com.ifaa.sdk.auth;

import com.ifaa.sdk.auth.message.AuthenticatorMessage;

public interface IAuthenticator {

    boolean isSupported();

    boolean hasEnrolled();

    void process(AuthenticatorMessage message, AuthenticatorCallback callback);

    void cancel();
}
