package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;

public class H5TestUrlActivity extends TzbBaseActivity implements View.OnClickListener {
    private EditText editText;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // The typed text is used as the host as it stands, wrapped in a fixed scheme and
                // port 8090; an empty field keeps the current H5_URL.
                AppConstants.H5_URL = "http://" + text + ":8090";
            }
            // This runs whether or not the field was empty, so pressing submit always moves on to
            // the home screen.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_test_url);
        editText = (EditText) findViewById(R.id.editText);
    }
}
