/* Stand-in for mPaaS's quinox LauncherActivity: creates the activity agent and runs it in mPaaS's order. */
package com.alipay.mobile.quinox;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.common.logging.api.utils.PrivacyListener;
import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.framework.LauncherActivityAgent;

/**
 * onCreate: creates the activity agent (the class named by the application's meta-data
 * "mpaas.agent.activity", else "&lt;package&gt;.MockLauncherActivityAgent"), calls its preInit(this);
 * without privacy consent it shows the privacy listener named by the meta-data
 * "mpaas.privacy.listener" (if any), whose positive result records the consent
 * (PrivacyUtil.setUserAgreed, which opens the privacy gate); then it calls postInit(this), where
 * the agent starts the app's first screen. getResources() goes through the agent.
 */
public class LauncherActivity extends Activity {
    private static final String TAG = "LauncherActivity";

    private LauncherActivityAgent mAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAgent = createActivityAgent();
        mAgent.attachActivity(this);
        mAgent.preInit(this);
        if (!PrivacyUtil.isUserAgreed(this)) {
            showPrivacy();
        }
        mAgent.postInit(this);
    }

    private void showPrivacy() {
        String className = LauncherApplication.getMetaData(this, LauncherApplication.META_PRIVACY_LISTENER);
        if (className == null) {
            return;
        }
        PrivacyListener listener;
        try {
            listener = (PrivacyListener) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "cannot create privacy listener " + className, e);
            return;
        }
        listener.showPrivacy(this, new PrivacyResultCallback() {
            @Override
            public void onResult(boolean agreed) {
                Log.i(TAG, "privacy result: " + agreed);
                if (agreed) {
                    PrivacyUtil.setUserAgreed(getApplicationContext(), true);
                }
            }
        });
    }

    private LauncherActivityAgent createActivityAgent() {
        String className = LauncherApplication.getMetaData(this, LauncherApplication.META_ACTIVITY_AGENT);
        if (className == null) {
            className = getPackageName() + ".MockLauncherActivityAgent";
        }
        try {
            return (LauncherActivityAgent) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no activity agent " + className + ", using the default one");
            return new LauncherActivityAgent();
        } catch (Exception e) {
            throw new RuntimeException("cannot create activity agent " + className, e);
        }
    }

    public LauncherActivityAgent getActivityAgent() {
        return mAgent;
    }

    @Override
    public Resources getResources() {
        if (mAgent != null) {
            Resources resources = mAgent.getResources();
            if (resources != null) {
                return resources;
            }
        }
        return super.getResources();
    }
}
