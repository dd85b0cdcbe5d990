/* Stand-in for mPaaS share's WeChat intent share: hands the picture and text to the WeChat app with ACTION_SEND. Without the WeChat app on the device nothing is sent and false is returned. */
package com.alipay.android.shareassist.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinHelper {
    private final Activity activity;

    public WeixinHelper(Activity activity) {
        this.activity = activity;
    }

    public boolean shareFriends(Uri rawUri, String text) {
        return send(rawUri, text);
    }

    public boolean shareTimeline(Uri rawUri, String text) {
        return send(rawUri, text);
    }

    private boolean send(Uri rawUri, String text) {
        if (!WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME);
        intent.setType(rawUri == null ? "text/plain" : "image/*");
        if (rawUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, rawUri);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
