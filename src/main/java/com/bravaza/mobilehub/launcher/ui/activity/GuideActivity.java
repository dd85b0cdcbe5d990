/*
 * Shows the guide layout with a chain of two confirmation dialogs, the first suggesting skin
 * settings and the second face login. Either answer to the first dialog leads to the second, and
 * accepting the first also opens SetThemeActivity. Declining the second finishes the guide;
 * accepting it opens TransferActivity with an agreement router model and then finishes. The back
 * key is swallowed, so the dialog buttons are the way out.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.RouterUtils;

//引导页
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_login);
        CommonDialogFragment.build(this).setTitle("温馨提示").setConent("推荐您使用皮肤设置，享受个性化皮肤,快来试试吧!").setType(2)
                .setFirstBtnString("暂不体验").setSecondBtnString("立即开通").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
            @Override
            public void onFirstClick(View view) {
                // Declining the skin offer goes straight to the face login prompt without opening
                // any other screen.
                CommonDialogFragment.build(GuideActivity.this).setTitle("温馨提示").setConent("推荐您开通人脸登录，享受更快捷\n的登录体验！快来试试吧").setType(2)
                        .setFirstBtnString("暂不体验").setSecondBtnString("立即开通").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        finish();
                    }

                    @Override
                    public void onSecondClick(View view) {
                        // Like the matching branch below, this path finishes the guide
                        // once the page is opened.
                        Intent intent1 = new Intent(GuideActivity.this,
                                TransferActivity.class);
                        intent1.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("nativeBtn=true&type=biometrics&isquit=1"));
                        startActivity(intent1);
                        finish();


                    }
                });
            }

            @Override
            public void onSecondClick(View view) {
                // The theme screen opens and the face login prompt is built on this activity right
                // after, so both branches reach the same second dialog.
                Intent intent = new Intent(GuideActivity.this, SetThemeActivity.class);
                startActivity(intent);

                CommonDialogFragment.build(GuideActivity.this).setTitle("温馨提示").setConent("推荐您开通人脸登录，享受更快捷\n的登录体验！快来试试吧").setType(2)
                        .setFirstBtnString("暂不体验").setSecondBtnString("立即开通").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                        finish();
                    }

                    @Override
                    public void onSecondClick(View view) {
                        Intent intent1 = new Intent(GuideActivity.this,
                                TransferActivity.class);
                        intent1.putExtra("RouterModel", RouterUtils.getInstance().getAgreementComponent("nativeBtn=true&type=biometrics&isquit=1"));
                        startActivity(intent1);
                        finish();

                    }
                });
            }
        });

    }


    /**
     * An empty body swallows the back key, so the guide closes through the finish calls in the
     * dialog handlers.
     */
    @Override
    public void onBackPressed() {

    }
}
