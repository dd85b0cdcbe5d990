/* Stand-in for mPaaS share's QQ/QZone share screen. The QQ SDK and client are not here: the share is reported failed (client not installed) and the screen closes. */
package com.alipay.android.shareassist.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.android.shareassist.utils.CallBackUtils;

public class QQCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallBackUtils.onException(getIntent().getIntExtra("shareType", 512), 40501);
        finish();
    }
}
