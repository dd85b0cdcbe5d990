/*
 * Defines error codes, each pairing a negative number with a message, which can be turned into a
 * GMSSLException carrying both.
 */
package kl.ssl.exception;

public enum GMSSLErrorCode {
    /**
     * Codes count down from -40001, one per failure point.
     */
    CLIENT_CREATE_KEYSTORE(-40001, "client construct keystore error"),
    CLIENT_CREATE_CERT_CHAIN(-40002, "client construct cert chain error"),
    CREATE_SSL_CONTEXT(-40003, "create sslContext error"),
    GET_MD5_DIGEST(-40004,"get md5 digest error"),

    ;
    private static final int ERROR_BASE = -40000;
    private final int code;
    private final String message;

    GMSSLErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GMSSLException toException() {
        return new GMSSLException(getCode(), getMessage());
    }
    /**
     * Works like the no-argument form but also passes the caught exception along as the cause, so
     * its stack trace is kept.
     */
    public GMSSLException toException(Exception e) {
        return new GMSSLException(getCode(), getMessage(), e);
    }

}
