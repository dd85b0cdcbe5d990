/*
 * Screen for editing the activity detail text. It opens with the "activityDetail" extra as its
 * starting text, and preserve() sends the trimmed text back under the same key with RESULT_OK,
 * then closes. BusinessPeferentialAddActivity reads that result through its request code 1001.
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
 * 商圈添加，详情描述页面
 */

public class BusinessPeferentialDesActivity extends TzbBaseActivity {
    private EditText mEtPeferentialDetail;
    private LinearLayout mLayoutPeferentialDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_peferential_des);
        setTitleStyleWhite("详情描述", R.id.include_title);
        mEtPeferentialDetail = findViewById(R.id.et_PeferentialDetail);
        mLayoutPeferentialDetail = findViewById(R.id.layout_peferentialDetail);
        mLayoutPeferentialDetail.setBackgroundResource(ThemeUtils.getInstance().getBgShadowRadiusToBg27262a());
        String activityDetail = getIntent().getStringExtra("activityDetail");
        // The extra may be absent, in which case the editor starts with no text.
        mEtPeferentialDetail.setText(activityDetail);
    }

    /**
     * 设置数据
     */
    public void preserve(View view) {
        // The text is trimmed but may be empty. The caller shows whatever comes back, and its own
        // save step then rejects an empty detail.
        String activityDetail = mEtPeferentialDetail.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("activityDetail", activityDetail);
        setResult(RESULT_OK, intent);
        finish();
    }
}
