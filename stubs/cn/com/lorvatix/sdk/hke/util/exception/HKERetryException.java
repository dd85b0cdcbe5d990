/* Stand-in for the cloud-certificate SDK's retryable error. */
package cn.com.lorvatix.sdk.hke.util.exception;

public class HKERetryException extends HKEException {

    public HKERetryException(int errorCode, String message) {
        super(errorCode, message);
    }
}
