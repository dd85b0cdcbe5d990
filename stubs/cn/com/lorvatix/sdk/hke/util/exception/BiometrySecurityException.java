/* Stand-in for the cloud-certificate SDK's biometric key error. */
package cn.com.lorvatix.sdk.hke.util.exception;

public class BiometrySecurityException extends HKEException {

    public BiometrySecurityException(int errorCode, String message) {
        super(errorCode, message);
    }
}
