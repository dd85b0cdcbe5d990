/* Stand-in for mPaaS's activity application: a micro application whose entry is an Activity. */
package com.alipay.mobile.framework.app;

import android.app.Activity;

public abstract class ActivityApplication extends MicroApplication {
    public abstract String getEntryClassName();

    /** The activity on top, or null when none is open (activities are not tracked per app here). */
    public Activity getTopActivity() {
        return getMicroApplicationContext() == null ? null : getMicroApplicationContext().getTopActivity().get();
    }
}
