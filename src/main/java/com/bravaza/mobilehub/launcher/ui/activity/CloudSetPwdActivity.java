/*
 * Sets a first cloud certificate password from two secure keyboard fields, a password and its
 * repeat. A click on the button checks a length of 6 to 15, the two-class character rule and that
 * both fields match, then starts a ZIMFacadeUtils check. When that check succeeds, the first field
 * is encrypted, and setPassword shows the loading dialog and calls CloudUtils.setPassword with the
 * identity and token from the intent. The pin-setting interface closes the dialog and toasts the
 * reply's "msg"; on success it also returns result code 1 and finishes.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.lorvatix.sdk.hke.data.Token;
import cn.com.lorvatix.sdk.hke.util.exception.HKEException;

import com.alibaba.fastjson.JSONObject;
import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.hke.HKELocalSipEditText;
import com.lorvatix.mobile.sipkeyboard.SipResult;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.utils.CloudUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

public class CloudSetPwdActivity extends TzbBaseActivity implements View.OnClickListener {
    private HKELocalSipEditText sipEditText;
    private HKELocalSipEditText sipEditTextAgain;

    /**
     * Filled from the launching intent in onCreate; pinServerRandom feeds the keyboard fields, and
     * the other two go to CloudUtils.setPassword.
     */
    private String userIdentity;
    private String pinServerRandom;
    private Token token;
    private CloudUtils cloudUtils;
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * Caps a field at 15 characters and sets its server random from the pinServerRandom field, so
     * it is called only after onCreate has read that extra.
     */
    private void setEditText(HKELocalSipEditText editText) {
        editText.setPasswordMaxLength(15);
        editText.setServerRandom(pinServerRandom);
        //设置动画
        editText.setKeyAnimation(true);
        //设置显示最后输入的字符
        editText.setLastCharacterShown(true);
        editText.setTopBarLogoImage((BitmapDrawable) getResources().getDrawable(R.drawable.icon_cloud_keyboard));
    }

    @Override
    public void onClick(View v) {

        // Only the button is handled; the checks stop at the first failure with a toast.
        if (v.getId() == R.id.btn_change_pwd_yun) {
            if (sipEditText.getInputLength() < 6 || sipEditText.getInputLength() > 15) {
                showToast("请输入6-15位密码");
                return;
            }
            // 密码需包含至少两类字符
            int[] cipherAttributes = sipEditText.getCipherAttributes();
            // key is the sum of the first two attributes capped at 1, and number is the sum of the
            // last two; an add below 2 is refused. Example: {0,1,0,0} gives key 1, number 0, add
            // 1, so it is refused; {0,1,0,1} gives key 1, number 1, add 2, so it is accepted.
            int key = cipherAttributes[0] + cipherAttributes[1] <= 1 ? cipherAttributes[0] + cipherAttributes[1] : 1;
            int number = cipherAttributes[2] + cipherAttributes[3];
            int add = key + number;
            if (add < 2) {
                showToast("为了您的密码安全考虑，不要设置纯数字或者纯字母密码");
                return;
            }

            try {
                // Only a match starts the ZIM check; a CodeException from the comparison is
                // printed and nothing is started.
                if (!sipEditText.inputEqualsWith(sipEditTextAgain)) {
                    showToast("两次密码不一致，请重新输入");
                } else {
                    ZIMModel zimModel = new ZIMModel();

                    zimFacadeUtils.start(this, zimModel, "ABP_10000001");
                }
            } catch (CodeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_setpwd);

        setTitleStyle("云证书设置", true);
        cloudUtils = new CloudUtils(this);

        sipEditText = (HKELocalSipEditText) findViewById(R.id.sipEt_setpwd);
        sipEditTextAgain = (HKELocalSipEditText) findViewById(R.id.sipEt_again_setpwd);

        Button btnChangePwd = (Button) findViewById(R.id.btn_change_pwd_yun);
        btnChangePwd.setOnClickListener(this);
        View parentView = findViewById(R.id.bg_parent);
        if (ThemeUtils.isBlack()) {
            btnChangePwd.setBackgroundResource(R.drawable.bg_login_bt_black);
            parentView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
        } else {

            parentView.setBackgroundColor(getResources().getColor(R.color.white));
        }


        // Read before the setEditText calls below, which need pinServerRandom.
        userIdentity = getIntent().getStringExtra("userIdentity");
        pinServerRandom = getIntent().getStringExtra("pinServerRandom");
        token = Token.fromString(getIntent().getStringExtra("token"));

        setEditText(sipEditText);
        setEditText(sipEditTextAgain);
        // Each callback moves to the UI thread and closes the dialog opened in setPassword before
        // showing its toast.
        cloudUtils.setCloudPinSettingInterface(new CloudUtils.CloudPinSettingInterface() {
            @Override
            public void HKEError(final HKEException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        Toast.makeText(CloudSetPwdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void pinSettingFail(final JSONObject jo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        Toast.makeText(CloudSetPwdActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void pinSettingSuccess(final JSONObject jo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        Toast.makeText(CloudSetPwdActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                        // Result code 1 is set only on this success path.
                        setResult(1);
                        finish();
                    }
                });
            }
        });
        zimFacadeUtils = new ZIMFacadeUtils();

        // The password is sent only from onSuccess; onFail and onErr show toasts and leave the
        // screen as it is.
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Only the first field is encrypted, since the repeat field served only for
                    // the match check. A CodeException skips setPassword, so no dialog opens.
                    SipResult encryptData = sipEditText.getEncryptData();
                    setPassword(userIdentity, encryptData.getEncryptInput(),
                            encryptData.getEncryptRandomNum(), token);
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorCode, String errorDescription) {
                // Error code "505" is passed over without a toast; other codes show their
                // description.
                if (!"505".equals(errorCode)) {
                    Toast.makeText(CloudSetPwdActivity.this, errorDescription, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErr(int result, String desc) {
                Toast.makeText(CloudSetPwdActivity.this, desc, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 第一次设置密码调用该接口，结果回调 pinSettingSuccess / pinSettingFail
     *
     * @param userIdName
     *            注册用户的id
     * @param pwd
     *            加密后的密码
     * @param pwdRandom
     *            加密的随机数
     * @param token
     *            登录的token值
     */
    public void setPassword(String userIdName, String pwd, String pwdRandom, Token token) {

        // The dialog is shown before the request so that every CloudPinSettingInterface callback
        // has one to hide.
        showDialogLoading();

        cloudUtils.setPassword(userIdName, token, pwd,
                pwdRandom);
    }
}
