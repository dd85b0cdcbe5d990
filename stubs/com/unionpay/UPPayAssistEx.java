/* Stand-in for the UnionPay payment control: the vendor's payment plug-in is not available, so startPay starts nothing and reports PLUGIN_NOT_FOUND. */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.w("UPPayAssistEx", "UnionPay payment plug-in not available, order " + orderInfo);
        return PLUGIN_NOT_FOUND;
    }
}
