/*
 * Hosts the finance list fragment in R.id.finance_content, sends the back key to it, and logs a
 * view event through BehavorUtils each time it is created.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.FinanceListFragment;
import com.bravaza.mobilehub.launcher.utils.BehavorUtils;

//理财页面
public class FinanceActivity extends TzbBaseFragmentActivity {

    /**
     * Set in onCreate, either restored from the fragment manager or newly created.
     */
    FinanceListFragment financeListFragment;

    @Override
    public void onBackPressed() {
        // The default back handling is not called, so leaving the screen depends on what onKeyBack
        // does.
        financeListFragment.onKeyBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finance);

        // The fragment is added on first create; after recreation the restored one is reused.
        if (savedInstanceState != null) {
            financeListFragment = (FinanceListFragment) getSupportFragmentManager().findFragmentById(R.id.finance_content);
        }
        if (financeListFragment == null) {
            financeListFragment = FinanceListFragment.getInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.finance_content, financeListFragment).commit();
        }
        new BehavorUtils().coreViewBehavior("216").uploadAll();
    }
}
