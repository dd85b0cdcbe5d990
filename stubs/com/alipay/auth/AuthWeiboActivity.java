/* Stand-in for mPaaS's Weibo authorisation screen. The Weibo authorisation server is not reachable from here: the screen closes at once without authorising. */
package com.alipay.auth;

import android.app.Activity;
import android.os.Bundle;

public class AuthWeiboActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
