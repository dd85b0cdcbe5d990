/* Stand-in for DexPatch's failure. */
package com.alipay.dexpatch.exception;

public class DPException extends RuntimeException {
    public DPException(String message) {
        super(message);
    }

    public DPException(String message, Throwable cause) {
        super(message, cause);
    }
}
