/* Stand-in for mPaaS's analytics base fragment (MAS): reports the page's open and leave to the behaviour log. */
package com.mpaas.mas.adapter.api;

import android.support.v4.app.Fragment;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class BaseFragment extends Fragment {
    @Override
    public void onResume() {
        super.onResume();
        Behavor behavor = new Behavor();
        behavor.setSeedID(getClass().getName());
        behavor.setBehaviourPro("pageStart");
        LoggerFactory.getBehavorLogger().openPage(behavor);
    }

    @Override
    public void onPause() {
        super.onPause();
        Behavor behavor = new Behavor();
        behavor.setSeedID(getClass().getName());
        behavor.setBehaviourPro("pageEnd");
        LoggerFactory.getBehavorLogger().event("pageEnd", behavor);
    }
}
