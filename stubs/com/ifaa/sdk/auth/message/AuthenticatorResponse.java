/* Stand-in for the IFAA biometric SDK's result: a result code (100 = success) and the message for the server. */
package com.ifaa.sdk.auth.message;

public class AuthenticatorResponse {

    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_NOT_SUPPORTED = 102;

    private final int result;
    private final String data;

    public AuthenticatorResponse(int result, String data) {
        this.result = result;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public String getData() {
        return data;
    }
}
