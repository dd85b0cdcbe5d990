/* Stand-in for the Weibo SDK (4.x API) share handler. Sharing goes through the Weibo client app, which is not here: a share ends as failed, reported to the activity when it is the WbShareCallback and by doResultIntent. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;
    private int progressId;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return false;
    }

    public void setProgressId(int progressId) {
        this.progressId = progressId;
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        Log.w("WbShareHandler", "shareMessage: Weibo client not available");
        if (activity instanceof WbShareCallback) {
            ((WbShareCallback) activity).onWbShareFail();
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (callback != null) {
            callback.onWbShareFail();
        }
    }
}
