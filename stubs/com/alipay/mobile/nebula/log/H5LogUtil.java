/* Stand-in for mPaaS H5 container (Nebula): writes technical log records to android.util.Log. */
package com.alipay.mobile.nebula.log;

import com.alipay.mobile.nebula.util.H5Log;

public class H5LogUtil {

    public static void logNebulaTech(H5LogData data) {
        if (data != null) {
            H5Log.d("H5LogUtil", data.toString());
        }
    }
}
