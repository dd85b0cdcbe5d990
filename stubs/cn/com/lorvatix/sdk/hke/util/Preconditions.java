/* Stand-in for the cloud-certificate SDK's argument checks: a missing value or false condition throws HKEException with the given code. */
package cn.com.lorvatix.sdk.hke.util;

import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

public class Preconditions {

    public static void check(Object value, int errorCode) throws HKEException {
        if (value == null || (value instanceof String && ((String) value).length() == 0)) {
            throw new HKEException(errorCode, "0x" + Integer.toHexString(errorCode) + ":invalid argument");
        }
    }

    public static void check(boolean condition, int errorCode) throws HKEException {
        if (!condition) {
            throw new HKEException(errorCode, "0x" + Integer.toHexString(errorCode) + ":invalid argument");
        }
    }
}
