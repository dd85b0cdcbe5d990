/* Stand-in for mPaaS push SDK's interface of services that can be started through a bind. */
package com.alipay.pushsdk.content;

import android.content.Intent;

public interface IOreoServiceUnlimited {
    void onStartServiceFromBind(Intent intent);
}
