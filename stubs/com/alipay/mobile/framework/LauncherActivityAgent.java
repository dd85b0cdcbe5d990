/* Stand-in for mPaaS's launcher activity agent: LauncherActivity calls preInit then postInit on it. */
package com.alipay.mobile.framework;

import android.app.Activity;
import android.content.res.Resources;

public class LauncherActivityAgent {
    private Activity mActivity;

    public LauncherActivityAgent() {
    }

    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** Called from the launcher activity's onCreate, before anything else. */
    public void preInit(Activity activity) {
        mActivity = activity;
    }

    /** Called from the launcher activity's onCreate after preInit; here the agent starts the app. */
    public void postInit(Activity activity) {
        mActivity = activity;
    }

    /** The launcher activity's resources; LauncherActivity.getResources() goes through here. */
    public Resources getResources() {
        if (mActivity == null || mActivity.getBaseContext() == null) {
            return null;
        }
        return mActivity.getBaseContext().getResources();
    }
}
