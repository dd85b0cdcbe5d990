/*
 * Shows a secure keyboard screen that collects a cloud certificate password and returns it
 * encrypted to the screen that started it. onCreate blocks screenshots and reads the server random
 * and business text from the intent. A delayed step then finds the views, wires the listeners and
 * opens the keyboard. The keyboard's done button returns the encrypted input, its random number
 * and the business text with result code CLOUDPASSWORD. The back icon returns CLOUDPASSWORD_CANCEL
 * and the change link returns CLOUDPASSWORD_CHANGE, and each path that sets a result also
 * finishes. The loading-dialog methods share one lazily created DialogLoading.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.lorvatix.mobile.sipedit.hke.HKELocalSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.rpc.thread.DialogLoadingInterface;
import com.bravaza.mobilehub.launcher.ui.custom.DialogLoading;

public class CloudPasswordActivity extends Activity implements DialogLoadingInterface, View.OnClickListener {
    /**
     * pinServerRandom configures the keyboard field; businessText is only echoed back in the done
     * result.
     */
    private String pinServerRandom;
    private ImageView btnBack;
    private HKELocalSipEditText sipEditText;
    private TextView tvChange;
    private LinearLayout bottom;

    /**
     * Created on first show and set back to null on hide, so a show after a hide builds a new
     * dialog.
     */
    public DialogLoading mDialogLoading;
    private String businessText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //禁止截屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_cloud_keyboard);
        pinServerRandom = getIntent().getStringExtra("pinServerRandom");
        businessText = getIntent().getStringExtra("businessText");
        // Views are looked up and the keyboard opened 50 ms after onCreate; until then the view
        // fields are null and no click listeners are attached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPwdBoard();
            }
        }, 50);
    }

    public void initViewPwdBoard() {
        btnBack = (ImageView) findViewById(R.id.iv_back_cloud);
        btnBack.setOnClickListener(this);
        tvChange = (TextView) findViewById(R.id.tv_change);
        tvChange.setOnClickListener(this);
        sipEditText = (HKELocalSipEditText) findViewById(R.id.sipEt_dialog);
        sipEditText.setServerRandom(pinServerRandom);

        sipEditText.setTopBarLogoImage((BitmapDrawable) getResources().getDrawable(R.drawable.icon_cloud_keyboard));

        bottom = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        // The delegator reacts to keyboard events: done returns the result, and show and hide
        // resize the bottom spacer; text changes and afterClickDone are ignored.
        sipEditText.setSipDelegator(new SipEditTextDelegator() {

            @Override
            public void onTextChangeListener(int lengthBefore, int lengthAfter) {

            }

            @Override
            public void onDefaultTopBarDoneButtonClicked(EditText editText) {
                // Only the lower bound of 6 is checked here; shorter input shows a toast and
                // leaves the keyboard screen open.
                if (sipEditText.getInputLength() < 6) {
                    showToast("请输入6-15位云证书密码");
                    return;
                }

                try {
                    // A CodeException from encryption is printed, and the activity stays open with
                    // no result set.
                    SipResult encryptData = sipEditText.getEncryptData();
                    Intent mIntent = new Intent();
                    mIntent.putExtra("encryptInput", encryptData.getEncryptInput());
                    mIntent.putExtra("encryptRandomNum", encryptData.getEncryptRandomNum());
                    mIntent.putExtra("businessText", businessText);
                    // 设置结果，并进行传送
                    setResult(TransferActivity.CLOUDPASSWORD, mIntent);
                    finish();
                } catch (CodeException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeKeyboardShow(EditText editText, int keyboardHeight) {
                // The bottom spacer grows to keyboardHeight, so the content stays above
                // the keyboard; it shrinks back to 0 when the keyboard hides.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottom.getLayoutParams();
                layoutParams.height = keyboardHeight;
                bottom.setLayoutParams(layoutParams);
            }

            @Override
            public void afterKeyboardHidden(EditText editText, int keyboardHeight) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottom.getLayoutParams();
                layoutParams.height = 0;
                bottom.setLayoutParams(layoutParams);
            }

            @Override
            public void afterClickDone(EditText editText) {

            }
        });
        // Opens the secure keyboard right away, without waiting for a tap on the field.
        sipEditText.showSecurityKeyboard();
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish with an empty Intent, so the caller can tell cancel from change only
        // by the result code.
        switch (v.getId()) {
            case R.id.iv_back_cloud:
                Intent mIntent = new Intent();
                setResult(TransferActivity.CLOUDPASSWORD_CANCEL, mIntent);
                finish();
                break;
            case R.id.tv_change:
                Intent intentChange = new Intent();
                setResult(TransferActivity.CLOUDPASSWORD_CHANGE, intentChange);
                finish();
                break;
        }

    }

    @Override
    public void showDialogLoading() {
        // The empty message falls through to the default loading text.
        showDialogLoading("");
    }

    @Override
    public void showDialogLoading(int blockId) {
        showDialogLoading(getString(blockId));
    }

    /**
     * Unlike the one-argument form, this sets cancelable and does not check isFinishing before
     * show.
     */
    public void showDialogLoading(String message, boolean cancelable) {
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }
        mDialogLoading.setCancelable(cancelable);

        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }

        mDialogLoading.show();
    }

    @Override
    public void showDialogLoading(String message) {
        // Returns early while finishing, so no dialog is created for an activity that is closing;
        // the check is repeated right before show.
        if (isFinishing()) {
            return;
        }
        if (mDialogLoading == null) {
            mDialogLoading = new DialogLoading(this);
        }

        if (!TextUtils.isEmpty(message)) {
            mDialogLoading.setMessageText(message);
        } else {
            mDialogLoading.setMessageText(getString(R.string.loading_default_message));
        }
        if (!isFinishing()) {
            mDialogLoading.show();
        }
    }

    @Override
    public void hideDialogLoading() {

        // Does nothing unless a dialog exists and is showing; dismissing also drops the reference.
        if (!isFinishing() && null != mDialogLoading && mDialogLoading.isShowing()) {

            mDialogLoading.dismiss();
            mDialogLoading = null;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /*
     * 跳转至密码输入界面
     */
    public static void startAct(Activity mContext, String pinServerRandom, String businessPwd) {
        // Puts the same two extras as startActForResult but starts without a request code.
        Intent mIntent = new Intent(mContext, CloudPasswordActivity.class);
        mIntent.putExtra("pinServerRandom", pinServerRandom);
        mIntent.putExtra("businessText", businessPwd);
        mContext.startActivity(mIntent);
    }

    /*
     * 回调方法跳转至密码输入界面
     */
    public static void startActForResult(Activity topActivity, String pinServerRandom, String businessPwd) {
        Intent mIntent = new Intent(topActivity, CloudPasswordActivity.class);
        mIntent.putExtra("pinServerRandom", pinServerRandom);
        mIntent.putExtra("businessText", businessPwd);
        // Uses CLOUDPASSWORD as the request code, the same constant the done path sets as its
        // result code.
        topActivity.startActivityForResult(mIntent, TransferActivity.CLOUDPASSWORD);
    }
}
