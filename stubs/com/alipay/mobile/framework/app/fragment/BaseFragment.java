/* Stand-in for mPaaS's bundle fragment base: a support Fragment that names the bundle whose resources it uses. */
package com.alipay.mobile.framework.app.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    /** The bundle the fragment's resources come from; null for the app's own. */
    public abstract String getBundleName();
}
