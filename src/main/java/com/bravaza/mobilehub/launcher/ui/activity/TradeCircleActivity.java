package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.TradeCircleFragment;

public class TradeCircleActivity extends TzbBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_circle);

        // Passes true to newInstance to set the fragment's mode; the fragment is added only on
        // first creation, not when restored from saved state.
        if (savedInstanceState == null) {
            TradeCircleFragment tradeCircleFragment = TradeCircleFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.tradeCircle_fl_content, tradeCircleFragment).commit();
        }
    }
}
