/*
 * Picks a black or white-blue theme from SkinManager on each create, then hosts
 * FinanceTestFragment; changeStyle relaunches the activity so that a changed skin takes effect.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.h5.manager.SkinManager;
import com.bravaza.mobilehub.launcher.ui.fragment.FinanceTestFragment;

public class TestFinanceHomeActivity extends TzbBaseFragmentActivity {

    /**
     * Finishes and restarts with the same intent and no transition, so onCreate reads the skin
     * again.
     */
    public void changeStyle() {
        Intent intent = getIntent();
        finish();
        //关闭Activity动画
        overridePendingTransition(0, 0);
        //重新启动当前Activity
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Themes are looked up by name at runtime and set before setContentView, so the layout
        // inflates with them.
        if(SkinManager.get().isBlackSkin()){
            setTheme(getResources().getIdentifier("BlackApp","style",getPackageName()));
        }else{
            setTheme(getResources().getIdentifier("WhiteBlueApp","style",getPackageName()));
        }

        setContentView(R.layout.activity_test_finance_home);

        if (savedInstanceState == null) {
            FinanceTestFragment fragment = new FinanceTestFragment();
            // The fragment is added only on a first create; a recreate has already restored it.
            getSupportFragmentManager().beginTransaction().add(R.id.finance_content, fragment).commit();
        }
    }
}
