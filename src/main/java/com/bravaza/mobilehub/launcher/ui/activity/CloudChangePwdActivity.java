/*
 * Lets a user change a cloud certificate password typed into three secure keyboard fields: the old
 * password, the new one and a repeat of the new one. A click on the change button runs local
 * checks in a fixed order. If all of them pass, it starts a ZIMFacadeUtils check and does not yet
 * send anything. Only that check's onSuccess callback encrypts the old and new inputs, shows the
 * loading dialog and calls CloudUtils.changePassword with the user identity and token from the
 * launching intent. CloudUtils answers through the pin-change interface, whose handlers close the
 * dialog and toast the reply; on success they also return result code 1 and finish.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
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

public class CloudChangePwdActivity extends TzbBaseActivity implements View.OnClickListener {
    private HKELocalSipEditText sipEditText;
    private HKELocalSipEditText sipEditTextAgain;
    private HKELocalSipEditText sipEditTextOld;

    /**
     * Read from the launching intent in onCreate and kept until the ZIM check succeeds, when all
     * three go into CloudUtils.changePassword; pinServerRandom is also given to each keyboard
     * field.
     */
    private String userIdentity;
    private String pinServerRandom;
    private Token token;
    private CloudUtils cloudUtils;
    private ZIMFacadeUtils zimFacadeUtils;

    /**
     * Gives one field the shared keyboard setup: a 15-character cap and the server random. It
     * reads the pinServerRandom field, so it only has that value after onCreate has assigned it;
     * called earlier it would pass null.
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
        // Only the change button is handled; clicks from any other view do nothing.
        if (v.getId() == R.id.btn_change_pwd_yun) {
            // The checks run in this order, and each failing one shows a toast and returns: old
            // password present, new length from 6 to 15, new differs from old, at least two
            // character classes, repeat matches.
            if (sipEditTextOld.getInputLength() == 0) {
                showToast("请输入旧密码");
                return;
            }
            if (sipEditText.getInputLength() < 6 || sipEditText.getInputLength() > 15) {
                showToast("请输入6-15位新密码");
                return;
            }
            try {
                // If the comparison throws CodeException, it is only printed and validation goes
                // on to the character-class rule.
                if (sipEditTextOld.inputEqualsWith(sipEditText)) {
                    showToast("新旧密码一致，请重新输入");
                    return;
                }
            } catch (CodeException e1) {
                e1.printStackTrace();
            }
            // 密码需包含至少两类字符
            int[] cipherAttributes = sipEditText.getCipherAttributes();
            // key is the sum of the first two attributes capped at 1, number is the uncapped sum
            // of the last two, and add must reach 2. Example: attributes {1,1,0,0} give key 1,
            // number 0, add 1, so the password is refused; {1,0,1,0} give key 1, number 1, add 2,
            // so it passes.
            int key = cipherAttributes[0] + cipherAttributes[1] <= 1 ? cipherAttributes[0] + cipherAttributes[1] : 1;
            int number = cipherAttributes[2] + cipherAttributes[3];
            int add = key + number;
            if (add < 2) {
                showToast("为了您的密码安全考虑，不要设置纯数字或者纯字母密码");
                return;
            }

            try {
                if (!sipEditText.inputEqualsWith(sipEditTextAgain)) {
                    showToast("两次密码不一致，请重新输入");
                    return;
                }
                ZIMModel zimModel = new ZIMModel();

                // Starting the ZIM check is the last step here; the actual change happens in the
                // onSuccess callback set in onCreate, and a CodeException from the repeat
                // comparison skips this call.
                zimFacadeUtils.start(this, zimModel, "ABP_10000001");
            } catch (CodeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yun_changepwd);

        setTitleStyle("云证书设置", true);

        sipEditTextOld = (HKELocalSipEditText) findViewById(R.id.sipEt_change_old);
        sipEditText = (HKELocalSipEditText) findViewById(R.id.sipEt_change);
        sipEditTextAgain = (HKELocalSipEditText) findViewById(R.id.sipEt_change_again);
        Button btnChangePwd = (Button) findViewById(R.id.btn_change_pwd_yun);
        btnChangePwd.setOnClickListener(this);
        View parentView = findViewById(R.id.bg_parent);
        if (ThemeUtils.isBlack()) {
            btnChangePwd.setBackgroundResource(R.drawable.bg_login_bt_black);
            parentView.setBackgroundColor(getResources().getColor(R.color.black_color_181718));
        } else {

            parentView.setBackgroundColor(Color.WHITE);
        }

        // Token.fromString parses the token extra; these values are read before setEditText below,
        // which uses pinServerRandom.
        userIdentity = getIntent().getStringExtra("userIdentity");
        pinServerRandom = getIntent().getStringExtra("pinServerRandom");
        token = Token.fromString(getIntent().getStringExtra("token"));

        setEditText(sipEditText);
        setEditText(sipEditTextAgain);
        setEditText(sipEditTextOld);
        cloudUtils = new CloudUtils(this);

        // Listener for the outcome of changePassword; each branch closes the loading dialog that
        // onSuccess opened before the request.
        cloudUtils.setCloudPinChangeInterface(new CloudUtils.CloudPinChangeInterface() {
            @Override
            public void HKEError(final HKEException e) {
                e.printStackTrace();
                // CloudUtils may call back off the main thread, so UI work is posted back to it;
                // an HKE error closes the loading dialog and shows its message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        Toast.makeText(CloudChangePwdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void pinChangeFail(final JSONObject jo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        // The toast text is the "msg" field of the JSON reply, on failure as on
                        // success.
                        Toast.makeText(CloudChangePwdActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void pinChangeSuccess(final JSONObject jo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialogLoading();
                        Toast.makeText(CloudChangePwdActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
                        // The caller gets result code 1 only on this success path.
                        setResult(1);
                        finish();
                    }
                });
            }
        });

        zimFacadeUtils = new ZIMFacadeUtils();

        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // Old and new inputs are both encrypted before the dialog is shown, so a
                    // CodeException from either leaves no dialog open and sends no request. The
                    // repeat field is only compared, never encrypted.
                    SipResult encryptData = sipEditTextOld.getEncryptData();
                    SipResult encryptData2 = sipEditText.getEncryptData();
                    showDialogLoading();
                    // Argument order is identity, token, old input, new input, old random number,
                    // new random number.
                    cloudUtils.changePassword(userIdentity, token, encryptData.getEncryptInput(),
                            encryptData2.getEncryptInput(), encryptData.getEncryptRandomNum(),
                            encryptData2.getEncryptRandomNum());

                } catch (CodeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorCode, String errorDescription) {
                // Error code "505" is passed over without a toast; any other code shows its
                // description.
                if (!"505".equals(errorCode)) {
                    Toast.makeText(CloudChangePwdActivity.this, errorDescription, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onErr(int result, String desc) {
                Toast.makeText(CloudChangePwdActivity.this, desc, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Public handler taking a View that repeats the onClick checks in the same order; here the
     * repeat mismatch uses an else branch instead of an early return, with the same effect.
     */
    public void rightSet(View view) {
        if (sipEditTextOld.getInputLength() == 0) {
            showToast("请输入旧密码");
            return;
        }

        if (sipEditText.getInputLength() < 6 || sipEditText.getInputLength() > 15) {
            showToast("请输入6-15位新密码");
            return;
        }
        try {
            if (sipEditTextOld.inputEqualsWith(sipEditText)) {
                showToast("新旧密码一致，请重新输入");
                return;
            }
        } catch (CodeException e1) {
            e1.printStackTrace();
        }
        // 密码需包含至少两类字符
        int[] cipherAttributes = sipEditText.getCipherAttributes();
        int key = cipherAttributes[0] + cipherAttributes[1] <= 1 ? cipherAttributes[0] + cipherAttributes[1] : 1;
        int number = cipherAttributes[2] + cipherAttributes[3];
        int add = key + number;
        if (add < 2) {
            showToast("为了您的密码安全考虑，不要设置纯数字或者纯字母密码");
            return;
        }
        try {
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
