/*
 * Fingerprint screen that only inflates activity_security_finger on top of the shared base
 * activity.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;

import com.bravaza.mobilehub.launcher.R;

public class SecurityFingerActivity extends TzbBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_finger);
    }
}
