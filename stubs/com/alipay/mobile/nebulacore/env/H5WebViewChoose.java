/* Stand-in for mPaaS H5 container (Nebula): which engine a page needs; the UC engine is not here, so it is never initialised. */
package com.alipay.mobile.nebulacore.env;

import android.os.Bundle;

public class H5WebViewChoose {

    public static boolean notNeedInitUc(Bundle startParams) {
        return true;
    }
}
