/* Stand-in for the SIP keyboard SDK's error: an exception carrying the SDK's error code. */
package com.lorvatix.mobile.log;

public class CodeException extends Exception {

    private final int code;

    public CodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
