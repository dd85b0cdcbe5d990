/*
 * Starts four verification flows: a chip password keyboard, an SMS code dialog, a face check and a
 * dynamic password dialog. The last three report through one OnVerifyResult callback. Each method
 * returns at once, with no callback, when its required arguments are missing. Otherwise it shows a
 * dialog fragment or starts a check, and results arrive later from that component's own callback.
 * PasswordVerify takes no callback and only hands the map to TransferActivity.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.model.ZIMModel;
import com.bravaza.mobilehub.launcher.ui.activity.TransferActivity;
import com.bravaza.mobilehub.launcher.ui.fragment.DynamicPswFragment;
import com.bravaza.mobilehub.launcher.ui.fragment.SmsCodeFragment;

import java.util.Map;

public class VerifyUtils {

    /**
     * Shared result callback. success gets the verification token, which is null for face checks
     * and may be "". fail gets a code and a message, and 500 marks failures that carry no code of
     * their own.
     */
    public interface OnVerifyResult {
        /**
         * 验证通过
         * @param info
         */
        void success(String info);

        /**
         * 验证不通过
         * @param code
         * @param info
         */
        void fail(int code, String info);
    }


    /**
     * 芯片密码验证
     */
    public static void PasswordVerify(Map<String, Object> paramMap, TransferActivity activity) {
        if(paramMap == null || activity == null) return;

        // "style" must be present, since its value is compared directly. "1" selects the Bluetooth
        // keyboard and any other value the wired one.
        if(paramMap.get("style").equals("1")) {
            //蓝牙密码键盘
            activity.bluetoothConnect(paramMap, true);
        } else {
            //有线密码键盘
            activity.openKeyboard(paramMap, true);
        }
    }


    /**
     * 短信验证码验证
     */
    public static void SmsCodeVerify(String businessType, String phone, String verify, String title, String tip, String amount, String name,
                                      String bankNo, String bank, String themeId, String transactionSerialNo, String flowNode,
                                      Activity activity, OnVerifyResult onVerifyResult) {
        // Without a phone number or an activity, no dialog is shown and no callback fires.
        if(TextUtils.isEmpty(phone) || activity == null) return;

        SmsCodeFragment.newInstance(businessType, phone, verify, title, tip, amount, name, bankNo, bank, themeId, transactionSerialNo, flowNode)
                .setSmsCallBack(new SmsCodeFragment.SmsCallBack() {
                    @Override
                    public void verifySuccess(JSONObject result) {
                        // A null result ends silently, so the caller hears nothing.
                        if(null == result) return;

                        // Only code 200 counts as success. The verificationCode field, or "" when
                        // absent, is passed on either way, so fail receives it as its message.
                        int code = result.getIntValue("code");
                        String verifySign = result.containsKey("verificationCode") ? result.getString("verificationCode") : "";

                        if(onVerifyResult != null) {
                            if(code == 200) {
                                onVerifyResult.success(verifySign);
                            } else {
                                onVerifyResult.fail(code, verifySign);
                            }
                        }
                    }

                    @Override
                    public void verifyFinally() { }
                }).show(activity.getFragmentManager(), "sms");
    }


    public static void verifyFace(String name, String certNo, String faceNo, String channel, String faceFlag,
                                  Activity activity, OnVerifyResult onVerifyResult) {
        if (activity == null) return;

        // The arguments are mapped onto the model: channel goes to flowNode, faceFlag to the
        // transaction serial number and faceNo to themeId.
        ZIMModel model = new ZIMModel();

        model.setName(name);//姓名
        model.setIdCard(certNo); //证件号码
        model.setFlowNode(channel);//渠道
        model.setTransactionSerialNo(faceFlag);//流水号
        model.setThemeId(faceNo);//人脸核身的版本
        //初始化ZIMFacadeUtils
        ZIMFacadeUtils facadeUtils = new ZIMFacadeUtils();
        // The callback is registered before the check starts.
        facadeUtils.setOnZIMCallBack(new ZIMFacadeUtils.OnZIMCallBack() {
            @Override
            public void onSuccess(String successMsg) {
                if (onVerifyResult != null) {
                    onVerifyResult.success(null);
                }
            }

            @Override
            public void onFail(String failTitle, String failCode) {
                // A failure with no numeric code is reported as 500, with failCode as the message.
                // onErr below passes its own code through.
                if (onVerifyResult != null) {
                    onVerifyResult.fail(500, failCode);
                }
            }

            @Override
            public void onErr(int code, String err) {
                if (onVerifyResult != null) {
                    onVerifyResult.fail(code, err);
                }
            }

        });
        //人脸验证 传入（上下文、封装的ZIMModel对象、zimid）
        facadeUtils.startFaceNoBio(activity, model, "ABP_10000001");

    }

    public static void DynamicDataVerify(String fundName, String fundCode, String requestNo, String transDate,
                                         String applyDate, String tranType, String tranBal, String fundJson,
                                         Activity activity, OnVerifyResult onVerifyResult) {
        if (activity == null) return;

        // The leading "0" is passed as-is to newInstance.
        DynamicPswFragment.newInstance("0", fundName, fundCode, requestNo, transDate, applyDate, tranType, tranBal, fundJson)
                .setSmsCallBack(new DynamicPswFragment.SmsCallBack() {
                    @Override
                    public void verifySuccess(String verify) {
                        if (onVerifyResult != null) {
                            onVerifyResult.success(verify);
                        }
                    }

                    @Override
                    public void verifySuccess(String oldCode, String newVerifyCode) {
                        if (onVerifyResult != null) {
                            // The two-code overload joins both codes with "_", so "1234" and
                            // "5678" give "1234_5678".
                            onVerifyResult.success(oldCode + "_" + newVerifyCode);
                        }
                    }

                    @Override
                    public void verifyFinally() {
                        // verifyFinally reports fail(500, ""), so callers see a failure whenever
                        // the dialog ends through this path.
                        if (onVerifyResult != null) {
                            onVerifyResult.fail(500, "");
                        }

                    }
                }).show(activity.getFragmentManager(), "dynamic");

    }
}
