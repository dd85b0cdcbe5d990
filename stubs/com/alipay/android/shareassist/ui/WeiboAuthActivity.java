/* Stand-in for mPaaS share's Weibo OAuth screen. The Weibo authorisation server is not reachable from here: the screen closes at once with RESULT_CANCELED and no token. */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.os.Bundle;

public class WeiboAuthActivity extends Activity {
    public static String APP_ID = "";
    public static String APP_SECRET = "";
    public static String REDIRECT_URL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
