/*
 * Request-callback adapter for the IM SDK that also holds a business callback, which
 * setLoginCallBack stores for subclasses to report through.
 */
package com.altevan.fhnrtc;

import com.altevan.fhcommon.FHBusiCallBack;
import com.netease.nimlib.sdk.RequestCallback;

public abstract class FHNimCallback<LoginInfo> implements RequestCallback<LoginInfo> {
    protected FHBusiCallBack loginCallBack;

    public void setLoginCallBack(FHBusiCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }
}
