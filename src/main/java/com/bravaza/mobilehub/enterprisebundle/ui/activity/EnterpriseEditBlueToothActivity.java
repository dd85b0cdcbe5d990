package com.bravaza.mobilehub.enterprisebundle.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.enterprisebundle.utils.AppPermissionUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.EnterpriseUserUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;
import com.bravaza.mobilehub.safekey.SafeKeyListener;
import com.bravaza.mobilehub.safekey.SafeKeyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改蓝牙KEY密码 of the enterprise user (opened from EnterpriseSetActivity, which checks the
 * user's usbKeyCode first); the bundle's copy of the launcher's ModifyUKEYPwdActivity. The PIN
 * change needs a live connection, so it may run after an async connect reported through onReceive.
 */
public class EnterpriseEditBlueToothActivity extends TzbBaseActivity implements View.OnClickListener, SafeKeyListener {

    private EditText mEtOldUkeyPwd;
    private EditText mEtNewUkeyPwd;
    private EditText mEtConfirmUkeyPwd;
    private LinearLayout mLayoutUkeyPwd;
    private ImageView mIvpswAgainNoShow;
    private ImageView mIvpswNoShow;
    /**
     * Both start false to match the closed-eye icons set in onCreate.
     */
    private boolean isShow_paw = false;
    private boolean isShow_pawAgain = false;
    /**
     * Filled by ukeyPwdModify on every submit, even one that then fails validation. onReceive type
     * 100 reads them after an async connect, so they must stay set until then.
     */
    private String mOldUkeyPwd;
    private String mNewUkeyPwd;
    private String mConfirmUkeyPwd;
    private SafeKeyManager safeKeyManager;
    /**
     * Messages handed to the result screen for failure and success.
     */
    public static final String RESETERRO = "交易过程超时，请重新操作";
    public static final String RESETSUCESS = "修改蓝牙KEY密码成功";

    /**
     * Each eye icon toggles its own flag and field. The icon and the input type change together so
     * they stay in step.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.img_pswNoShow:
                isShow_paw = !isShow_paw;
                if (isShow_paw) {
                    mIvpswNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    // Visible-password variation without TYPE_CLASS_TEXT; the hidden branch sets
                    // both flags. Only the new and confirm fields toggle; the old PIN field is
                    // never touched.
                    mEtNewUkeyPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mIvpswNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mEtNewUkeyPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.ViewIds.img_pswAgainNoShow:
                isShow_pawAgain = !isShow_pawAgain;
                if (isShow_pawAgain) {
                    mIvpswAgainNoShow.setImageResource(ThemeUtils.getInstance().getBgShowAcctNo());
                    mEtConfirmUkeyPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mIvpswAgainNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
                    mEtConfirmUkeyPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ukeypwd);
        setTitleStyle("修改蓝牙KEY密码", R.ViewIds.include_title);
        // Created before any submit can run, so ukeyPwdModify and onReceive use it without a null
        // check.
        safeKeyManager = new SafeKeyManager(this);
        mEtOldUkeyPwd = (EditText) findViewById(R.ViewIds.et_old_ukeyPwd);
        mEtNewUkeyPwd = (EditText) findViewById(R.ViewIds.et_new_ukeyPwd);
        mEtConfirmUkeyPwd = (EditText) findViewById(R.ViewIds.et_confirm_ukeyPwd);

        mLayoutUkeyPwd = (LinearLayout) findViewById(R.ViewIds.layout_ukeyPwd);
        mLayoutUkeyPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        mIvpswAgainNoShow = (ImageView) findViewById(R.ViewIds.img_pswAgainNoShow);
        mIvpswNoShow = (ImageView) findViewById(R.ViewIds.img_pswNoShow);

        mIvpswAgainNoShow.setOnClickListener(this);
        mIvpswNoShow.setOnClickListener(this);

        mIvpswAgainNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
        mIvpswNoShow.setImageResource(ThemeUtils.getInstance().getBgCloseAcctNo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released with the activity so the key manager does not outlive the screen.
        if (safeKeyManager != null) safeKeyManager.destroy();
    }

    /**
     * Result types as handled here: 100 sends the PIN change; 200 and 400 open the result screen
     * and finish; 500, 201 and 10010 show dialogs; anything else shows the message if the activity
     * is still alive.
     */
    @Override
    public void onReceive(int type, String message, Map<String, Object> data, Map<String, Object> extras) {
        // Any pending loading dialog is closed first, because every result type either ends the
        // flow or opens its own dialog.
        hideDialogLoading();
        switch (type) {
            // Type 100 follows a connect started from ukeyPwdModify. The PINs come from the fields
            // saved at submit time, so they must be set before connect is called.
            case 100:
                Map<String, String> params = new HashMap<>();
                params.put("oldPin", mOldUkeyPwd);
                params.put("newPin", mNewUkeyPwd);
                safeKeyManager.changePin(params, null);
                // The loading dialog is reopened after changePin and then loses back-key
                // dismissal. The user can't leave while the key waits for its OK press.
                showDialogLoading("连接成功", "修改蓝牙KEY密码，请在蓝牙KEY上点击OK键");
                dialogLoadingBackListener();
                break;
            // The message is shown in a one-button dialog whose click handlers are empty.
            case 500:
            case 201:
                CommonDialogFragment.build(this).setType(1).setTitle("提示").setConent(message).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                    }

                    @Override
                    public void onSecondClick(View view) {
                    }
                });
                break;
            case 200:
                // "1" marks success and "2" marks failure for the result screen. This activity
                // finishes so back does not return to a stale form.
                ModifyResetUKEYCompletActivity.startAct(this, "1", RESETSUCESS);
                finish();
                break;
            case 400:
                ModifyResetUKEYCompletActivity.startAct(this, "2", RESETERRO);
                finish();
                break;
            case 10010:
                int dialogType = 2;
                // Only a data entry "type" equal to "timeOut" gives the one-button dialog. Any
                // other type value gives the two-button dialog with a Bluetooth settings shortcut.
                // A non-String value there would throw ClassCastException.
                if (data != null && data.containsKey("type") && ((String) data.get("type")).equals("timeOut")) {
                    dialogType = 1;
                }
                CommonDialogFragment dialogFragment = CommonDialogFragment.build(this);
                dialogFragment.setTitle("提示");
                dialogFragment.setType(dialogType);
                dialogFragment.setConent(message);
                if (dialogType == 2) {
                    dialogFragment.setFirstBtnString("取消");
                    dialogFragment.setSecondBtnString("去开启");
                } else if (dialogType == 1) {
                    dialogFragment.setFirstBtnString("确定");
                }
                dialogFragment.setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                    @Override
                    public void onFirstClick(View view) {
                    }

                    @Override
                    public void onSecondClick(View view) {
                        // Opens the system Bluetooth settings. Nothing here retries the connect
                        // afterwards, so the user has to submit again.
                        Intent settingsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                        startActivity(settingsIntent);
                    }
                });
                break;
            default:
                // Only the default branch checks whether the activity is finishing or destroyed
                // before showing a dialog. The other branches show theirs without that check.
                if (!isFinishing() && !isDestroyed()) {
                    CommonDialogFragment.build(this).setType(1).setTitle("提示").setConent(message).setFirstBtnString("确定").setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                        @Override
                        public void onFirstClick(View view) {

                        }

                        @Override
                        public void onSecondClick(View view) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Submit handler. It validates all three fields, then asks for permission and either connects
     * or changes the PIN straight away.
     */
    public void ukeyPwdModify(View view) {
        // The keyboard is hidden before any toast or loading dialog appears.
        View focusView = this.getCurrentFocus();
        if (focusView instanceof EditText) {
            hideInputWindow((EditText) focusView);
        }
        // Values are trimmed, so leading or trailing spaces never reach the key. A field of only
        // spaces counts as empty.
        mOldUkeyPwd = mEtOldUkeyPwd.getText().toString().trim();
        mNewUkeyPwd = mEtNewUkeyPwd.getText().toString().trim();
        mConfirmUkeyPwd = mEtConfirmUkeyPwd.getText().toString().trim();

        if (mOldUkeyPwd.isEmpty() || mNewUkeyPwd.isEmpty() || mConfirmUkeyPwd.isEmpty()) {
            Toast.makeText(EnterpriseEditBlueToothActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        // The new PIN must be 6 to 14 characters after trimming, and must also pass
        // Utils.isUKEYPinPwd. The old PIN is only checked for non-emptiness.
        if (mNewUkeyPwd.length() < 6) {
            Toast.makeText(this, "密码最少为6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mNewUkeyPwd.length() > 14) {
            Toast.makeText(this, "密码最多为14位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isUKEYPinPwd(mNewUkeyPwd)) {
            Toast.makeText(this, "密码不符合规则", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared after trimming, so " 123456" and "123456" count as the same PIN.
        if (mOldUkeyPwd.equals(mNewUkeyPwd)) {
            Toast.makeText(EnterpriseEditBlueToothActivity.this, "新密码不能与旧密码相同", Toast.LENGTH_LONG).show();
            return;
        }
        // Checked last: a confirm value that differs after trimming is rejected even when the new
        // PIN is valid.
        if (!mConfirmUkeyPwd.equals(mNewUkeyPwd)) {
            Toast.makeText(EnterpriseEditBlueToothActivity.this, "两次密码输入不一致", Toast.LENGTH_LONG).show();
            return;
        }

        // 检查权限
        AppPermissionUtils.requestSafeKeyLocationPermission(this, new AppPermissionUtils.PermissionCallback() {
            @Override
            public void onNext() {
                // When not connected, only connect is issued here. changePin then runs from
                // onReceive type 100, using the saved mOldUkeyPwd and mNewUkeyPwd.
                if (!safeKeyManager.isConnect()) {
                    showDialogLoading("连接蓝牙...", "请确认您的蓝牙KEY处于开启状态");
                    Map<String, String> params = new HashMap<>();
                    // Connects to the key whose serial is the enterprise user's usbKeyCode.
                    params.put("sn", EnterpriseUserUtil.getInstance().getEntUserInfo().usbKeyCode);
                    safeKeyManager.connect(params, null);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("oldPin", mOldUkeyPwd);
                    params.put("newPin", mNewUkeyPwd);
                    safeKeyManager.changePin(params, null);
                    showDialogLoading("连接成功", "修改蓝牙KEY密码，请在蓝牙KEY上点击OK键");
                    dialogLoadingBackListener();
                }
            }
        });
        return;
    }

    // 加载框显示时屏蔽返回键
    private void dialogLoadingBackListener() {
        if (mDialogLoading != null) {
            mDialogLoading.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first ACTION_DOWN of BACK is consumed. Repeats and ACTION_UP return
                    // false, but the dialog does not close, because its cancel acts on the first
                    // down.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

}
