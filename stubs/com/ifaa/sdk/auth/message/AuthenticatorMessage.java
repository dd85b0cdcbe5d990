/* Stand-in for the IFAA biometric SDK's request: its type (register, authenticate, ...), version and the server's message. */
package com.ifaa.sdk.auth.message;

public class AuthenticatorMessage {

    private final int type;
    private final int version;
    private String data;

    public AuthenticatorMessage(int type, int version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
