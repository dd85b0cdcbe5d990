/* Stand-in for the Alipay share SDK's factory. The wallet client app that the SDK talks to is not here: the API reports it not installed, and requests are not sent. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class APAPIFactory {
    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                // Always false in this stub; the share SDK checks whether the wallet client is
                // installed.
                return false;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return false;
            }

            @Override
            public int getZFBVersionCode() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.w("APAPIFactory", "sendReq: wallet client not available");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                return false;
            }
        };
    }
}
