package com.bravaza.mobilehub.launcher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;

/**
 * 忘记密码第一步（合并登录页）：手机银行用户走 PasswordForgetActivity，生活圈用户走
 * MergePasswordForgetSecActivity（它在成功后一并关闭本页）。
 */
public class MergePasswordForgetActivity extends TzbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_password_forget);
        setTitleStyle("忘记密码", true);
        findViewById(R.id.tv_forget_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile-banking path replaces this page, so back from it does not return
                // here.
                startActivity(new Intent(MergePasswordForgetActivity.this, PasswordForgetActivity.class));
                finish();
            }
        });
        findViewById(R.id.tv_forget_social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page stays open on the social path, so back from the next step returns to
                // this choice.
                startActivity(new Intent(MergePasswordForgetActivity.this, MergePasswordForgetSecActivity.class));
            }
        });
    }
}
