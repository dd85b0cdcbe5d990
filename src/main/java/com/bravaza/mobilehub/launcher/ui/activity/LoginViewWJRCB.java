package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

/**
 * 安全键盘测试页（测试页 FinanceTestFragment 的"键盘"按钮）：一个登录密码输入框，确定时显示输入位数
 * 和能否取得加密后的密码。
 */
public class LoginViewWJRCB extends TzbBaseActivity {

    private CEditTextView etPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_view_test);
        setTitleStyle("安全键盘", true);
        etPwd = (CEditTextView) findViewById(R.id.et_test_pwd);
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = "loginTestPwd";
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.contentType = 3;
        attrSet.maxLength = 20;
        attrSet.maskChar = '*';
        // The accepted range '!'..'~' is printable ASCII without the space, and input is limited
        // to 20 characters.
        attrSet.accepts = "[!-~]+";
        etPwd.initialize(attrSet);
        // Both public keys must be set before getPinValue is called. clear() starts the field
        // empty after setup.
        etPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        etPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        etPwd.clear();
        findViewById(R.id.btn_test_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin;
                // Any exception while encrypting is reported as a failure instead of crashing the
                // page. The length is still shown either way.
                try {
                    pin = etPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    pin = null;
                }
                showToast("已输入" + etPwd.getLength() + "位，" + (pin == null ? "加密失败" : "加密成功"));
            }
        });
    }
}
