/*
 * Hosts NewBusinessFragment inside the activity_finance layout, placing it in the finance_content
 * container. NewBusinessFragment.getInstance() is called on every creation, but its result is
 * added only when there is no saved state.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.NewBusinessFragment;

public class BusinessCircleActivity extends TzbBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        NewBusinessFragment mBusinessFragment = NewBusinessFragment.getInstance();
        // The fragment is added only on first creation. After a configuration change the restored
        // instance stays and is reused.
        if (savedInstanceState == null) {
            mFragmentTransaction.add(R.id.finance_content, mBusinessFragment);
            mFragmentTransaction.commit();
        }

    }
}
