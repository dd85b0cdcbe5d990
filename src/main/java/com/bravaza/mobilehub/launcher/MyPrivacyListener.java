/*
 * Shows the privacy policy dialog when asked and reports the user's choice to the given callback.
 * Agreeing reports true. Having no activity reports false, and so does choosing to leave from the
 * follow-up prompt. Exiting the policy dialog does not answer the callback directly. Instead it
 * opens a second dialog whose first button reports false and finishes the activity, while its
 * second button adds no action here.
 */
package com.bravaza.mobilehub.launcher;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.common.logging.api.utils.PrivacyListener;
import com.alipay.mobile.common.logging.api.utils.PrivacyResultCallback;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;

public class MyPrivacyListener implements PrivacyListener {
    @Override
    public void showPrivacy(final Activity activity, final PrivacyResultCallback privacyResultCallback) {
        // Without a callback there is nowhere to report a result, so nothing is shown.
        if (privacyResultCallback == null){
            return;
        }

        if (activity != null) {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(activity);
            privacyPolicyDialog.setPrivacyPolicyListener(new PrivacyPolicyDialog.OnPrivacyPolicyListener() {
                @Override
                public void onAgree() {
                    privacyResultCallback.onResult(true);
                }

                @Override
                public void onExit() {
                    // This prompt is built over the policy dialog, which onExit does not dismiss,
                    // so the policy stays open behind it.
                    CommonDialogFragment fragment = CommonDialogFragment.build(activity).setLeft(true).setPowerDialog(true);
                    fragment.setTitle("温馨提示");
                    fragment.setType(2);
                    fragment.setConent("在使用我行手机银行服务前，请您阅读并同意隐私政策。");
                    fragment.setFirstBtnString("退出APP");
                    fragment.setSecondBtnString("确定");
                    fragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View v) {
                            privacyResultCallback.onResult(false);
                            // The refusal is reported before the activity finishes, so the
                            // callback receives its answer first.
                            activity.finish();
                        }

                        @Override
                        public void onSecondClick(View v) {
                        }
                    });
                }
            });
            // Not cancelable, so back presses and outside taps cannot close it without an answer.
            privacyPolicyDialog.setCancelable(false);
            privacyPolicyDialog.create();
            privacyPolicyDialog.show();
        }else{
            // With no activity to host a dialog, the choice is reported as refused.
            privacyResultCallback.onResult(false);
        }
    }
}
