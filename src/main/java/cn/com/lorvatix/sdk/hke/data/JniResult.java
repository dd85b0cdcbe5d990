/*
 * Wraps what native code returns: a status code, a value and, for a nonzero code, an exception
 * built at construction. getValue either returns the value or logs and throws that exception, so
 * callers need no separate code check.
 */
package cn.com.lorvatix.sdk.hke.data;

import cn.com.lorvatix.sdk.hke.util.log.Logger2;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;
import cn.com.lorvatix.sdk.hke.util.exception.HKERetryException;

public class JniResult<T> {
    private final static Class<?> TAG = JniResult.class;
    private final int code;
    private final T value;
    private final HKEException exception;

    public JniResult(int code, T value, String exceptionMsg) {
        this.code = code;
        this.value = value;
        this.exception = createException(code, exceptionMsg);
    }

    private static HKEException createException(int code, String msg) {
        if (code == 0) {
            return null;
        } else if (code == 269549576) {
            return new HKERetryException(code, formatErrorMessage(code, msg));
        } else {
            return new HKEException(code, formatErrorMessage(code, msg));
        }
    }

    private static String formatErrorMessage(int code, String msg) {
        StringBuilder sb = new StringBuilder();

        // Codes below 0x10000000, negatives included, print in decimal and larger ones in hex:
        // code 5 with "bad" gives "5:bad", code 0x10000001 gives "0x10000001:bad".
        if (code < 0x10000000) {
            sb.append(code);
        } else {
            sb.append("0x").append(Integer.toHexString(code));
        }

        sb.append(":").append(msg);
        return sb.toString();
    }

    public T getValue() throws HKEException {
        if (!isSuccess()) {
            Logger2.error(TAG, "Operation failed: " + exception.getLocalizedMessage());
            throw exception;
        }
        Logger2.info(TAG, "Operation OK");
        return value;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
