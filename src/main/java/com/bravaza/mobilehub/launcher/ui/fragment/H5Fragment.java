/*
 * Supplies a placeholder page: each onCreateView builds a new TextView with fixed text that fills
 * its parent, and getInstance hands out one lazily created shared fragment.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class H5Fragment extends com.alipay.mobile.framework.app.fragment.BaseFragment {
    private static H5Fragment instance;

    public static H5Fragment getInstance() {
        if (instance == null) {
            instance = new H5Fragment();
        }
        return instance;
    }

    @Override
    public String getBundleName() {
        // No bundle name is given to the framework base class.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setText("金融页面");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }
}
