/* Stand-in for the cloud-certificate SDK's error: an exception carrying the SDK's error code. */
package cn.com.lorvatix.sdk.hke.util.exception;

public class HKEException extends Exception {

    private final int errorCode;

    public HKEException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
