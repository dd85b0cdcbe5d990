/*
 * Loads the RPC demo layout and keeps its response TextView in responseText; onCreate makes no
 * request itself.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;

public class RPCDemoActivity extends TzbBaseActivity {

    private TextView responseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpcdemo);

        responseText = (TextView) findViewById(R.id.response);
    }

}
