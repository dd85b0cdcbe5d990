package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;

/**
 * 关于 / 版本更新：显示当前版本，点击检查更新；有新版本时和登录页一样弹出升级对话框。
 */
public class CheckVersionActivity extends TzbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_version);
        setTitleStyle("关于", true);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("当前版本：V" + BaseInfoUtils.getVerName(this));
        findViewById(R.id.btn_check_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        showDialogLoading("正在检查...");
        MPUpgrade upgrade = new MPUpgrade();
        upgrade.setUpgradeCallback(new MPaaSCheckVersionService.MPaaSCheckCallBack() {
            @Override
            public void alreadyDownloaded(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean forced) {
                showUpgradeDialog(activity, clientUpgradeRes, forced);
            }

            @Override
            public void dealDataInValid(Activity activity, ClientUpgradeRes clientUpgradeRes) {
                showResult("版本信息无效");
            }

            @Override
            public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res) {
                showResult("当前已是最新版本");
            }

            @Override
            public void startCheck() {
            }

            @Override
            public void onException(Throwable throwable) {
                showResult("检查更新失败，请稍后再试");
            }

            @Override
            public void onLimit(Activity activity, ClientUpgradeRes clientUpgradeRes, String desc) {
                showResult("当前已是最新版本");
            }

            @Override
            public void isUpdating() {
                showResult("正在更新中");
            }

            @Override
            public void showUpgradeDialog(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean forced) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                    }
                });
                Intent intent = new Intent(CheckVersionActivity.this, MessageDialogActivity.class);
                intent.putExtra("type", "showUpgradeDialog");
                intent.putExtra("ClientUpgradeRes", clientUpgradeRes);
                intent.putExtra("isForce", false);
                startActivity(intent);
            }
        });
        upgrade.checkNewVersion(this);
    }

    private void showResult(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialogLoading();
                showToast(msg);
            }
        });
    }
}
