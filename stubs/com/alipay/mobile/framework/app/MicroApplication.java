/* Stand-in for mPaaS's micro application: a unit the framework starts by app id with a Bundle of parameters. */
package com.alipay.mobile.framework.app;

import android.os.Bundle;

import com.alipay.mobile.framework.MicroApplicationContext;

public abstract class MicroApplication {
    private MicroApplicationContext mContext;
    private String mAppId;
    private String mSourceId;

    public void attachContext(MicroApplicationContext context) {
        mContext = context;
    }

    public MicroApplicationContext getMicroApplicationContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String sourceId) {
        mSourceId = sourceId;
    }

    public void create(Bundle params) {
        onCreate(params);
    }

    public void start() {
        onStart();
    }

    public void restart(Bundle params) {
        onRestart(params);
    }

    public void stop() {
        onStop();
    }

    public void destroy(Bundle params) {
        onDestroy(params);
    }

    protected abstract void onCreate(Bundle params);

    protected abstract void onStart();

    protected abstract void onRestart(Bundle params);

    protected abstract void onStop();

    protected abstract void onDestroy(Bundle params);
}
