/* Stand-in for mPaaS's BaseActivity: the micro application and context at hand, with toast and progress helpers. */
package com.alipay.mobile.framework.app.ui;

import android.os.Bundle;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.app.ActivityApplication;

public class BaseActivity extends android.app.Activity {
    protected ActivityApplication mApp;
    protected MicroApplicationContext mMicroApplicationContext;
    private DialogHelper mDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogHelper = new DialogHelper(this);
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        if (agent != null) {
            mMicroApplicationContext = agent.getMicroApplicationContext();
            if (mMicroApplicationContext.findTopRunningApp() instanceof ActivityApplication) {
                mApp = (ActivityApplication) mMicroApplicationContext.findTopRunningApp();
            }
        }
    }

    public ActivityApplication getActivityApplication() {
        return mApp;
    }

    public void toast(String msg, int period) {
        mDialogHelper.toast(msg, period);
    }

    public void showProgressDialog(String msg) {
        mDialogHelper.showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        mDialogHelper.dismissProgressDialog();
    }
}
