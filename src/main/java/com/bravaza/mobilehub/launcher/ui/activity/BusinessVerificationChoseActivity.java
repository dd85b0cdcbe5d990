/*
 * Lets the user pick face or SMS-code verification and starts the chosen one. startAct passes a
 * JSON string, and onCreate reads the name, ID number and mobile from it. The two checkboxes act
 * as one exclusive choice, which is recorded in `type`. The next button starts a face check
 * through ZIMFacadeUtils or an SMS-code dialog. Either success opens BussSettingPasswordActivity
 * with "1" and the mobile. onDestroy releases the face helper if one was created.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.ui.fragment.SmsCodeFragment;
import com.bravaza.mobilehub.launcher.utils.ZIMFacadeUtils;

/**
 * 选择验证方式
 */

public class BusinessVerificationChoseActivity extends TzbBaseActivity {
    private CheckBox btnFace;
    private CheckBox btnCode;
    private Button btnNext;
    private boolean faceCheck = false;
    private boolean codeCheck = false;
    /**
     * Selected method: 0 for none, 1 for face, 2 for SMS code; only the next button reads it.
     */
    private int type = 0;
    /**
     * The following strings stay "" unless onCreate finds them in the JSON; the click handlers use
     * their emptiness to refuse a method.
     */
    private String data = "";
    private String clientName = "";
    private String globalId = "";
    private String mobile = "";
    //人脸验证
    private ZIMFacadeUtils zimFacadeUtils;


    /**
     * `data` is expected to be a JSON object with keys firstName, idNumber and mobilePhone.
     */
    public static void startAct(Activity act, String data) {
        Intent intent = new Intent(act, BusinessVerificationChoseActivity.class);
        intent.putExtra("data", data);
        act.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_verification_sub);
        setTitleStyleWhiteNoTheme("验证方式", R.id.business_ver, null);
        // A key missing from the JSON gives null, which the TextUtils.isEmpty checks below treat
        // the same as empty.
        data = getIntent().getExtras().getString("data");
        if (!TextUtils.isEmpty(data)) {
            JSONObject info = JSON.parseObject(data);
            if (info != null) {
                clientName = info.getString("firstName");
                globalId = info.getString("idNumber");
                mobile = info.getString("mobilePhone");
            }
        }

        btnFace = findViewById(R.id.btn_face);
        btnCode = findViewById(R.id.btn_code);
        btnNext = findViewById(R.id.btn_next);

        btnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Face verification needs an ID number; without one the face option is forced off
                // and `type` goes back to 0.
                if (TextUtils.isEmpty(globalId)) {
                    showToast("位完善个人信息，无法使用人脸认证");
                    type = 0;
                    faceCheck = false;
                    btnFace.setChecked(faceCheck);
                    btnFace.setBackgroundResource(R.drawable.bg_face_nocheck);

                } else {
                    // Tapping a selected face option clears it; tapping an unselected one selects
                    // it and clears the code option, e.g. type 2 with code checked becomes type 1
                    // with face checked and code unchecked.
                    if (faceCheck) {
                        type = 0;
                        faceCheck = !faceCheck;
                        btnFace.setChecked(faceCheck);
                        btnFace.setBackgroundResource(R.drawable.bg_face_nocheck);

                    } else {
                        type = 1;
                        faceCheck = !faceCheck;
                        // faceCheck is now true, so codeCheck becomes false, which keeps the two
                        // options exclusive.
                        codeCheck = !faceCheck;
                        btnFace.setChecked(faceCheck);
                        btnCode.setChecked(codeCheck);
                        btnFace.setBackgroundResource(R.drawable.bg_face_check);
                        btnCode.setBackgroundResource(R.drawable.bg_vercode_nocheck);
                    }


                }


            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the face handler: SMS needs a mobile number, otherwise the code option
                // is forced off.
                if (TextUtils.isEmpty(mobile)) {
                    showToast("手机号为空");
                    type = 0;
                    codeCheck = false;
                    btnCode.setChecked(codeCheck);
                    btnCode.setBackgroundResource(R.drawable.bg_vercode_nocheck);
                } else {
                    if (codeCheck) {
                        type = 0;
                        codeCheck = !codeCheck;
                        btnCode.setChecked(codeCheck);
                        btnCode.setBackgroundResource(R.drawable.bg_vercode_nocheck);
                    } else {
                        type = 2;
                        codeCheck = !codeCheck;
                        // codeCheck is now true, so faceCheck becomes false.
                        faceCheck = !codeCheck;
                        btnCode.setChecked(codeCheck);
                        btnFace.setChecked(faceCheck);
                        btnCode.setBackgroundResource(R.drawable.bg_vercode_check);
                        btnFace.setBackgroundResource(R.drawable.bg_face_nocheck);
                    }
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only types 1 and 2 start a verification; 0 (nothing chosen) just shows a prompt.
                if (type == 1) {
                    ZIMModel model = new ZIMModel();
                    model.setName(clientName);
                    model.setIdCard(globalId);
                    startZimVerification(model);
                } else if (type == 2) {
                    smsCodeVerify();
                } else {
                    showToast("请选择验证方式");
                }

            }
        });

    }

    /**
     * Shows the SMS dialog for the "videoCheckMsg" purpose and the stored mobile; only a response
     * whose code is 200 moves on, and verifyFinally does nothing.
     */
    private void smsCodeVerify() {
        SmsCodeFragment.newInstance("videoCheckMsg", mobile).setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
            @Override
            public void verifyFinally() {

            }

            @Override
            public void verifySuccess(JSONObject jsonObject) {
                if (jsonObject.getIntValue("code") == 200) {
                    BussSettingPasswordActivity.startAct(BusinessVerificationChoseActivity.this, "1", mobile);
                }
            }
        }).show(getFragmentManager(), "smsCode");
    }


    /**
     * Each call makes a new helper and keeps it in the field so onDestroy can clean it up; only
     * onSuccess reacts, while onErr and onFail leave the user on this screen.
     */
    private void startZimVerification(ZIMModel zimModel) {
        zimFacadeUtils = new ZIMFacadeUtils();
        zimFacadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onErr(int code, String msg) {

            }

            @Override
            public void onSuccess(String title) {
                showToast("人脸验证成功");
                BussSettingPasswordActivity.startAct(BusinessVerificationChoseActivity.this, "1", mobile);
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
        zimFacadeUtils.start(BusinessVerificationChoseActivity.this, zimModel, "ABP_10000001");
    }


    @Override
    protected void onDestroy() {
        // The helper is null when face verification was never started.
        if (zimFacadeUtils != null) {
            zimFacadeUtils.cleanup();
        }
        super.onDestroy();
    }
}
