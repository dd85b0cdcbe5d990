/*
 * Changes the login password through three protected input fields: old, new and confirm. onCreate
 * gives each field the same attribute set, the ECC public key coordinates and app modulus from
 * AppConstants, and then clears it. rightSet reads the three pin values, runs the local checks in
 * a fixed order, and only then calls ModifyPassword. ModifyPassword posts the old and new values
 * together with user and device identifiers. The screen closes only when the response carries code
 * "200".
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.devicefingerprint.api.DeviceFingerprintUtil;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.rpc.LifeCirclePasswordClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.request.LifecircleupdatepasswordPostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class ModifyPasswordActivity extends TzbBaseActivity{
    private String TAG = ModifyPasswordActivity.class.getSimpleName();
    private CEditTextView mEtOldLoginPwd;
    private CEditTextView mEtNewLoginPwd;
    private CEditTextView mEtConfirmLoginPwd;
    private LinearLayout mLayoutModifyPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setHaveRightTitle("修改登录密码","保存");
        mEtOldLoginPwd = findViewById(R.id.et_old_loginPwd);
        mEtNewLoginPwd = findViewById(R.id.et_new_loginPwd);
        mEtConfirmLoginPwd = findViewById(R.id.et_confirm_loginPwd);
        mLayoutModifyPwd = findViewById(R.id.layout_modifyPwd);
        mLayoutModifyPwd.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());

        // Each field gets its own name but the same content type 3 and maximum length 20 from
        // getKeyAttrs.
        mEtOldLoginPwd.initialize(getKeyAttrs("loginPwd", (short)3, (short)20));
        mEtNewLoginPwd.initialize(getKeyAttrs("loginNewPwd",(short)3,(short)20));
        mEtConfirmLoginPwd.initialize(getKeyAttrs("loginNewPwdConfirm",(short)3,(short)20));

        // Every field gets the key here, before rightSet reads its pin value; the calls are the
        // same for all three fields.
        mEtOldLoginPwd.publicKeyECC(AppConstants.eccX,AppConstants.eccY);
        mEtOldLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);

        mEtNewLoginPwd.publicKeyECC(AppConstants.eccX,AppConstants.eccY);
        mEtNewLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);

        mEtConfirmLoginPwd.publicKeyECC(AppConstants.eccX,AppConstants.eccY);
        mEtConfirmLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        // Cleared after setup, so each opening of the screen starts with empty fields.
        mEtOldLoginPwd.clear();
        mEtNewLoginPwd.clear();
        mEtConfirmLoginPwd.clear();

    }

    private String mOldLoginPwd;
    private String mNewLoginPwd;
    private String mConfirmLoginPwd;
    /**
     * Save handler. If any getPinValue call fails, the error is only logged; that field keeps its
     * earlier value (null on the first tap), and the emptiness checks below decide.
     */
    public void rightSet(View view) {
        try {
            // Each read is passed the current time in milliseconds as a string.
            mOldLoginPwd = mEtOldLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mNewLoginPwd = mEtNewLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
            mConfirmLoginPwd = mEtConfirmLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
        }catch (Exception e){
            APLogUtil.e(TAG, e.toString());
        }


        // A field counts as empty if its pin value is null or empty, or if it has no measure
        // value.
        if (mOldLoginPwd == null || mOldLoginPwd.equals("") || mEtOldLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this,"请输入旧密码",Toast.LENGTH_SHORT ).show();
            return;
        }

        if (mNewLoginPwd == null || mNewLoginPwd.equals("") || mEtNewLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this,"请输入新密码",Toast.LENGTH_SHORT ).show();
            return;
        }
        if (mConfirmLoginPwd == null || mConfirmLoginPwd.equals("") || mEtConfirmLoginPwd.getMeasureValue() == null) {
            Toast.makeText(this,"请输入确认密码",Toast.LENGTH_SHORT ).show();
            return;
        }
        // Length comes from the field itself and counts typed characters: 7 is rejected and 8
        // passes.
        if (mEtNewLoginPwd.getLength() < 8){
            Toast.makeText(this,"密码不能小于8位",Toast.LENGTH_SHORT ).show();
            return;
        }
        // Whether new matches confirm and differs from old is judged by measure values, not by the
        // pin strings sent to the server.
        if (!mEtNewLoginPwd.getMeasureValue().equals(mEtConfirmLoginPwd.getMeasureValue())){
            Toast.makeText(this,"新密码和确认密码不一致",Toast.LENGTH_SHORT ).show();
            return;
        }
        if (mEtNewLoginPwd.getMeasureValue().equals(mEtOldLoginPwd.getMeasureValue())){
            Toast.makeText(this,"新密码和旧密码一致，无需修改",Toast.LENGTH_SHORT ).show();
            return;
        }
        // verify() must return 0; any other result is reported as a breach of the
        // letters-and-digits rule.
        if(mEtNewLoginPwd.verify() != 0){
            Toast.makeText(this,"密码必须为字母加数字组合",Toast.LENGTH_SHORT ).show();
            return;
        }
        ModifyPassword(mOldLoginPwd,mNewLoginPwd);
    }


    /**
     * The request body carries the two pin values as read in rightSet. It adds the user sequence
     * number, logon id, social user id, social mobile, client sequence number and device
     * fingerprint, all gathered when the request is built.
     */
    private void ModifyPassword(String oldLoginPwd, String newLoginPwd) {
        RPCHelper rpcHelper = RPCHelper.getInstance();
        rpcHelper.addDialogLoading(this)
                .initClientClass(LifeCirclePasswordClient.class)
                .loadRPC(new RPCHelper.ICommonResponse<LifeCirclePasswordClient>() {
                    @Override
                    public CommonResponse getCommonResponse(LifeCirclePasswordClient client) {
                        JSONObject json = new JSONObject();
                        json.put("passwordNew",newLoginPwd);
                        json.put("oldPassword", oldLoginPwd);
                        json.put("userSeqNo", BaseInfoUtils.getUserSeqNo());
                        json.put("logonId", BaseInfoUtils.getLogonId());
                        json.put("baseInfo", BaseInfoUtils.getBaseInfoJson());
                        json.put("socialUserId", BaseInfoUtils.getSocialUserId());
                        json.put("phoneNo", BaseInfoUtils.getSocialMobile());
                        json.put("clientSeqNo", BaseInfoUtils.getClientSeqNo());
                        json.put("deviceFinger", DeviceFingerprintUtil.getInstance().getFingerPrint());
                        CommonRequest request = new CommonRequest();
                        request.params = json.toJSONString();
                        LifecircleupdatepasswordPostReq req = new LifecircleupdatepasswordPostReq();
                        req._requestBody = request;
                        return client.lifecircleupdatepasswordPost(req);
                    }
                })
                .addISyncSuccess(new RPCHelper.ISyncSuccess() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        // A success callback still needs code "200". Any other code shows msg, or
                        // "修改失败" when msg is absent, and the screen stays open.
                        if (jsonObject.containsKey("code") && jsonObject.getString("code").equals("200")){
                            Toast.makeText(ModifyPasswordActivity.this,"修改成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            String msg = "修改失败";
                            if (jsonObject.containsKey("msg")){
                                msg = jsonObject.getString("msg");
                            }
                            Toast.makeText(ModifyPasswordActivity.this,msg, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .addISyncError(new RPCHelper.ISyncError() {
                    @Override
                    public void callBack(JSONObject jsonObject) {
                        Toast.makeText(ModifyPasswordActivity.this,(String) jsonObject.get("msg"),Toast.LENGTH_LONG).show();
                    }
                })
                .start();

    }




    /**
     * Builds the same keyboard settings for all three fields apart from name, content type and
     * length. accepts is the pattern "[!-~]+": one or more printable ASCII characters from '!' to
     * '~', a range that leaves out the space.
     */
    private CEditTextAttrSet getKeyAttrs(String name, short inputType, short maxLength){
        CEditTextAttrSet object = new CEditTextAttrSet();

        object.name = name;
        if (ThemeUtils.isBlack())
        {
            // Other themes keep the field's default text color.
            object.textColor = 0xffFFFFFF;
        }
        object.softkbdView = 0;
        object.softkbdStype = 0;
        object.softkbdMode = 0;
        object.switchMode = 1;
        object.kbdRandom = false;
        object.clearWhenOpenKbd = false;
        object.kbdVibrator = true;
        object.contentType = inputType;
        object.maxLength = maxLength;
        object.maskChar = '*';
        object.accepts = "[!-~]+";
        return object;
    }
}
