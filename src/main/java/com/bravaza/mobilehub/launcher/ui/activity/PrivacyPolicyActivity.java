package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gyf.immersionbar.ImmersionBar;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

/**
 * 隐私政策：首次打开 APP 时展示。同意后记录（SettingModel.firstOpenApp）并进入广告页；不同意时提示，
 * 选择退出则关闭，不记录、不进入 APP。
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).statusBarDarkFont(true).init();

        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(false);
        webView.loadUrl("file:android_asset/privace-policy-czb.html");

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
    }

    /**
     * The flag is saved before the next page starts, so any later launch already sees it set. Only
     * agreeing writes it.
     */
    private void agree() {
        SettingModel setting = PreferencesService.getSetting(this);
        setting.setFirstOpenApp(true);
        PreferencesService.saveSetting(this, setting);
        startActivity(new Intent(this, NewWelcomeAdActivity.class));
        finish();
    }

    /**
     * "退出APP" only finishes this page and records nothing, so the policy comes up again on the
     * next launch. "确定" leaves the user on the policy.
     */
    private void exit() {
        CommonDialogFragment fragment = CommonDialogFragment.build(this).setLeft(true).setPowerDialog(true);
        fragment.setTitle("温馨提示");
        fragment.setType(2);
        fragment.setConent("在使用我行手机银行服务前，请您阅读并同意隐私政策。");
        fragment.setFirstBtnString("退出APP");
        fragment.setSecondBtnString("确定");
        fragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
            @Override
            public void onFirstClick(View v) {
                finish();
            }

            @Override
            public void onSecondClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        exit();
    }
}
