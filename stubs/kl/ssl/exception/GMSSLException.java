/* Stand-in for the GM TLS provider's error: an unchecked exception carrying a GMSSLErrorCode's code. */
package kl.ssl.exception;

public class GMSSLException extends RuntimeException {

    private final int code;

    public GMSSLException(int code, String message) {
        super(message);
        this.code = code;
    }

    public GMSSLException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
