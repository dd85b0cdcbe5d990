/*
 * Hosts a LifeCircleFragment, created with newInstance(true), in the finance_content container of
 * the activity_finance layout.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.LifeCircleFragment;

public class LiveCircleActivity extends TzbBaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the content view first makes sure the finance_content container exists for the
        // transaction.
        setContentView(R.layout.activity_finance);
        // The fragment is added on first create only; re-creation restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.finance_content, LifeCircleFragment.newInstance(true)).commit();
        }
    }

}
