/*
 * Screen for changing the login name. It shows the stored current name, reads a new name from a
 * plain field and the password from a protected CEditTextView, and checks both on commit. It then
 * sends a saveloginname request with the new and old names, the password value and base info. On
 * success it writes the new logonId into the stored login model and closes; on error it shows the
 * server's msg. The protected field is set up in onCreate and released in onDestroy.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alibaba.fastjson.JSONObject;
import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.SysClient;
import com.bravaza.mobilehub.launcher.rpc.model.CommonRequest;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.rpc.model.LogonData;
import com.bravaza.mobilehub.launcher.rpc.request.SaveloginnamePostReq;
import com.bravaza.mobilehub.launcher.rpc.thread.RPCHelper;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.BaseInfoUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

//设置登录名称
public class SetLoginNameActivity extends TzbBaseActivity{
    private EditText mEtLoginName;
    private TextView tvLoginNameOld;
    private CEditTextView mEtLoginPwd;
    /**
     * Stays null when no stored user or logonId exists, and is then sent as oldLoginId as it is.
     */
    private String mOldLoginName;
    private Button btnCommit;
    private LinearLayout mLayoutSetLoginName;
    private String mNewLoginName;
    /**
     * Set from getPinValue on each commit, and left unchanged when that call throws.
     */
    private String mLoginPwd;
    private LogonData mUserInfo;
    private String TAG = SetLoginNameActivity.class.getSimpleName();

    //设置加密控件的属性
    private CEditTextAttrSet getKeyAttrs(String name) {
        // Builds the protected field's settings. Text is white only under the dark theme, input is
        // capped at 30 characters and masked with '*', and the accepts pattern [!-~]+ allows only
        // printable ASCII from '!' to '~', which excludes space.
        CEditTextAttrSet attrs = new CEditTextAttrSet();
        attrs.name = name;
        if (ThemeUtils.isBlack())
            attrs.textColor = Color.WHITE;
        attrs.softkbdView = 0;
        attrs.softkbdStype = 0;
        attrs.softkbdMode = 0;
        attrs.switchMode = 1;
        attrs.kbdRandom = false;
        attrs.clearWhenOpenKbd = false;
        attrs.kbdVibrator = true;
        attrs.contentType = 0;
        attrs.maxLength  = 30;
        attrs.maskChar = '*';
        attrs.accepts = "[!-~]+";

        return attrs;
    }



    //网络请求设置登录名
    private void setLoginName(){
        RPCHelper.getInstance().addDialogLoading(this).initClientClass(SysClient.class).loadRPC(new RPCHelper.ICommonResponse<SysClient>() {
            @Override
            public CommonResponse getCommonResponse(SysClient client) {
                JSONObject data = new JSONObject();
                data.put("loginId",mNewLoginName);
                data.put("oldLoginId",mOldLoginName);
                data.put("password",mLoginPwd);
                data.put("baseInfo", BaseInfoUtils.getBaseInfoJson());

                CommonRequest request = new CommonRequest();
                request.params = data.toJSONString();

                SaveloginnamePostReq post = new SaveloginnamePostReq();
                post._requestBody = request;

                return client.saveloginnamePost(post);
            }
        }).addISyncSuccess(new RPCHelper.ISyncSuccess() {
            @Override
            public void callBack(JSONObject object) {
                Toast.makeText(SetLoginNameActivity.this,"设置成功",Toast.LENGTH_LONG).show();
                // The stored login model is updated only when user info was loaded at start; the
                // screen closes either way.
                if (mUserInfo != null) {
                    mUserInfo.logonId = mNewLoginName;
                    UserLoginModel userLoginModel = PreferencesService.getUserLoginModel(SetLoginNameActivity.this);
                    userLoginModel.setUserInfo(mUserInfo);
                    PreferencesService.saveUserLoginModel(SetLoginNameActivity.this,userLoginModel);
                }
                SetLoginNameActivity.this.finish();
            }
        }).addISyncError(new RPCHelper.ISyncError() {
            @Override
            public void callBack(JSONObject object) {
                Toast.makeText(SetLoginNameActivity.this,(String)object.get("msg"),Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_login_name);
        setTitleStyle("设置登录名",true);
        tvLoginNameOld = (TextView) findViewById(R.id.tv_loginNameOld);
        mEtLoginName = (EditText) findViewById(R.id.et_loginName);
        mEtLoginPwd = (CEditTextView) findViewById(R.id.et_loginPwd);
        mLayoutSetLoginName = (LinearLayout) this.findViewById(R.id.layout_setLoginName);
        mLayoutSetLoginName.setBackgroundResource(ThemeUtils.getInstance().getBgShadowToBg27262a());
        btnCommit = (Button) this.findViewById(R.id.btn_commit);
        mUserInfo = PreferencesService.getUserLoginModel(this).getUserInfo();
        // The old name is shown only when the stored info has a logonId; otherwise the label keeps
        // its layout text.
        if (mUserInfo != null && mUserInfo.logonId != null) {
            mOldLoginName = mUserInfo.logonId;
            tvLoginNameOld.setText(mOldLoginName);
        }


        // The field is configured with the attributes and the public keys from AppConstants, then
        // cleared, before the commit handler reads it with getPinValue.
        mEtLoginPwd.initialize(getKeyAttrs("loginPwd"));
        mEtLoginPwd.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        mEtLoginPwd.publicKeyAppModulus(AppConstants.MODULUS_APP);
        mEtLoginPwd.clear();

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新登录名
                mNewLoginName = mEtLoginName.getText().toString().trim();

                //登录密码
                try {
                    // The current time in milliseconds is passed as the string argument.
                    // Exceptions are only logged, and the password check below still runs.
                    mLoginPwd = mEtLoginPwd.getPinValue(String.valueOf(System.currentTimeMillis()));
                } catch (Exception e) {
                    APLogUtil.e(TAG,e.toString());
                }

                // Checks run in order: empty, format via Utils.isCharacterMixed, length 4–14, then
                // password. Only the first failure is shown, each with its own toast.
                if (mNewLoginName.equals("")){
                    Toast.makeText(SetLoginNameActivity.this,"请输入昵称",Toast.LENGTH_LONG).show();
                    return;
                }

                if (!mNewLoginName.equals("") && !Utils.isCharacterMixed(mNewLoginName)) {
                    Toast.makeText(SetLoginNameActivity.this,"请输入正确格式的昵称",Toast.LENGTH_LONG).show();
                    return;
                }

                // The length is measured after trimming, so " ab1 " becomes "ab1" with length 3
                // and is rejected if it passes the format check.
                if (mNewLoginName.length() < 4 || mNewLoginName.length() > 14) {
                    Toast.makeText(SetLoginNameActivity.this,"请输入正确长度的昵称",Toast.LENGTH_LONG).show();
                    return;
                }

                // A null or empty password value stops the request before any network call.
                if (mLoginPwd == null || mLoginPwd.equals("")) {
                    Toast.makeText(SetLoginNameActivity.this,"请输入登录密码",Toast.LENGTH_LONG).show();
                    return;
                }
                setLoginName();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // The protected field is released before the base activity's own teardown.
        mEtLoginPwd.onDestroy();
        super.onDestroy();
    }
}
