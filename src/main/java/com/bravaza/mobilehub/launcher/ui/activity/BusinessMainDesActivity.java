/*
 * Screen for editing the main-business description. The text arrives in the "businessPrimary"
 * extra and is shown in an editable field. preserve sends the edited text back to the caller under
 * "mainBusinessDes" with RESULT_OK and then closes the screen.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 主营业务
 */
public class BusinessMainDesActivity extends TzbBaseActivity {

    private EditText mEtMainBusinessDes;
    private LinearLayout mLayoutBusinessMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_main_des);
        setTitleStyleWhite("主营业务", R.id.include_title);

        mEtMainBusinessDes = (EditText) findViewById(R.id.et_mainBusinessDes);
        mLayoutBusinessMain = (LinearLayout) findViewById(R.id.layout_businessMain);
        mLayoutBusinessMain.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());

        // If the extra is missing, getStringExtra returns null and the field is left empty.
        String businessPrimary = getIntent().getStringExtra("businessPrimary");
        mEtMainBusinessDes.setText(businessPrimary);
    }

    //保存提交输入框中的数据
    public void preserve(View view) {

        // Leading and trailing whitespace is trimmed, so input made only of spaces is returned as
        // an empty string.
        String mBusinessDes = mEtMainBusinessDes.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("mainBusinessDes", mBusinessDes);
        // The result must be set before finish so that the caller receives it. The public
        // View-taking signature is the shape Android expects for a layout click handler.
        setResult(RESULT_OK, intent);
        finish();
    }
}
