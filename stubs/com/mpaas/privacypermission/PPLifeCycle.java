/* Stand-in for mPaaS's privacy-gate activity lifecycle watcher: tracks the resumed activity while the gate is closed. */
package com.mpaas.privacypermission;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class PPLifeCycle implements Application.ActivityLifecycleCallbacks {
    private WeakReference<Activity> mResumedActivity = new WeakReference<>(null);

    public Activity getResumedActivity() {
        return mResumedActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mResumedActivity.get() == activity) {
            mResumedActivity = new WeakReference<>(null);
        }
    }
}
