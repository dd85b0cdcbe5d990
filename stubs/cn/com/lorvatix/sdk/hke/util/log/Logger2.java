/* Stand-in for the cloud-certificate SDK's logger: writes to android.util.Log. */
package cn.com.lorvatix.sdk.hke.util.log;

import android.util.Log;

public class Logger2 {

    public static void error(Class<?> tag, String message) {
        Log.e(tag.getSimpleName(), message);
    }

    public static void info(Class<?> tag, String message) {
        Log.i(tag.getSimpleName(), message);
    }
}
