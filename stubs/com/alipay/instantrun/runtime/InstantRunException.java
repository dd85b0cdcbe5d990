/* Stand-in for the instant-run hotfix failure. */
package com.alipay.instantrun.runtime;

public class InstantRunException extends RuntimeException {
    public InstantRunException(String message) {
        super(message);
    }

    public InstantRunException(String message, Throwable cause) {
        super(message, cause);
    }
}
