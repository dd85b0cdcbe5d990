/*
 * Sets the activity_h5 layout on creation and adds no behaviour beyond what TzbBaseActivity
 * provides.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;

/**
 * 此为APP环境H5兼容壳框
 */

public class H5Activity extends TzbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
    }
}
