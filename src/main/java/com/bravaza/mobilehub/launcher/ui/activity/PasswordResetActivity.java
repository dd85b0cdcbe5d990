/*
 * Shows the activity_password_reset layout on top of TzbBaseActivity, with no logic of its own.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;

/**
 * 重设密码
 */
public class PasswordResetActivity extends TzbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
    }

}
