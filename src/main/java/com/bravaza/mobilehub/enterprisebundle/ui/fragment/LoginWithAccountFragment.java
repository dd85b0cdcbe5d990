/*
 * Collects enterprise number, user name and password for account login, with the password typed
 * into a secure keyboard view that hands back a processed value instead of plain text. Three text
 * watchers call ShowLoginBtn, so the login button is enabled only while all three fields are
 * filled. login() runs from the button or from the keyboard's finish callback, checks the fields
 * again and passes them to OnLoginWithPwdListener with type 1. When the remember flag is set, the
 * saved enterprise number and user name are prefilled, and saveRemember writes the current fields
 * back to preferences. The password field is cleared on each resume and released in onDestroy.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.constant.EntAppConstants;
import com.bravaza.mobilehub.enterprisebundle.utils.APLogUtil;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class LoginWithAccountFragment extends Fragment implements View.OnClickListener {



    private OnLoginWithPwdListener mListener;
    private EnterpriseSettingModel settingModel;

    private String TAG = LoginWithAccountFragment.class.getSimpleName();

    /**
     * Used as attrSet.name in getKeyAttrs to name this keyboard configuration.
     */
    private String keyBoradName = "login_keyborad";
    private EditText usrEditText;
    // 记住用户名复选框
    private CheckBox rememberCheckBox;
    private EditText mEtEnterpriseNo;

    // 软键盘
    private CEditTextView pswCEditText;
    private Button loginButton;
    private ImageView imageLogo;
    private ImageView imageEnterpriseNo;
    private ImageView imageUsername;
    private ImageView imagePassword;


    public static LoginWithAccountFragment newInstance() {
        LoginWithAccountFragment fragment = new LoginWithAccountFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public LoginWithAccountFragment() {
    }

    /**
     * Builds the secure keyboard configuration: length 6 to 20, each character shown as '*', keys
     * not shuffled (kbdRandom false), kbdVibrator on, and white text in the black theme. The
     * minimum of 6 is the same limit login and ShowLoginBtn check.
     */
    private CEditTextAttrSet getKeyAttrs() {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = keyBoradName;
        if (ThemeUtils.isBlack()) {
            attrSet.textColor = Color.WHITE;
        }
        attrSet.softkbdView = 0;
        attrSet.softkbdStype = 0;
        attrSet.softkbdMode = 0;
        attrSet.switchMode = 1;
        attrSet.kbdRandom = false;
        attrSet.clearWhenOpenKbd = false;
        attrSet.kbdVibrator = true;
        attrSet.contentType = 3;
        attrSet.minLength = 6;
        attrSet.maxLength = 20;
        attrSet.maskChar = '*';
        // The pattern allows one or more characters from '!' to '~', which is printable ASCII
        // without the space.
        attrSet.accepts = "[!-~]+";

        attrSet.name = keyBoradName;
        attrSet.confirmStyle = 0;
        return attrSet;
    }


    /**
     * Sets up the secure field: initializes it with getKeyAttrs and a finish callback that submits
     * the form, sets the public-key modulus from EntAppConstants, and adds a watcher that
     * recomputes the login button state. It must run after pswCEditText has been found.
     */
    private void initKeyboard() {
        CKeyBoardFinishCallBack fCallBack = new CKeyBoardFinishCallBack() {
            @Override
            public boolean onFinish() {
                login();
                return true;
            }
        };

        // 初始化根据输入框属性
        pswCEditText.initialize(getKeyAttrs(), fCallBack);
        //设置键盘密钥
        pswCEditText.publicKeyAppModulus(EntAppConstants.MODULUS_APP);
        pswCEditText.setHashRandom("2:12345678901234567890");

        pswCEditText.setDictionaryFilter("123678,111222");

        pswCEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ShowLoginBtn();
            }
        });


    }


    /**
     * 登录
     */
    private void login() {
        // Only the user name and password length are checked here; ShowLoginBtn is the only place
        // that also requires the enterprise number.
        if (usrEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // getLength gives the count of typed characters without exposing them; fewer than 6 stops
        // here with a toast.
        if (pswCEditText.getLength() < 6) {
            Toast.makeText(getActivity(), "密码不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mListener != null) {
            try {
                // The password passed on comes from getValue, called with the current time in
                // milliseconds as a string, not from the raw text; 1 is the account-login type.
                // Any exception from the keyboard or the listener is logged and swallowed, and the
                // user gets no message.
                mListener.login(1, mEtEnterpriseNo.getText().toString(), usrEditText.getText().toString(), pswCEditText.getValue(String.valueOf(System.currentTimeMillis())));
            } catch (Exception e) {
                APLogUtil.e(TAG, e.toString());
            }
        }
    }

    public void ShowLoginBtn(){
        // Enabled only when the enterprise number and user name are non-blank after trimming and
        // the password has at least 6 characters (getLength > 5); for example, a user name of two
        // spaces keeps the button disabled.
        if (mEtEnterpriseNo.getText().toString().trim().length() > 0 && usrEditText.getText().toString().trim().length() > 0 && pswCEditText.getLength() > 5) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.login_btn://登陆
                login();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before onCreateView, which reads the remember fields from this model.
        settingModel = PreferencesService.getSetting(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_pwd, null);
        mEtEnterpriseNo = (EditText) view.findViewById(R.ViewIds.et_enterpriseNo);
        usrEditText = (EditText) view.findViewById(R.ViewIds.login_usr_et);
        rememberCheckBox = (CheckBox) view.findViewById(R.ViewIds.login_remember_cb);
        pswCEditText = (CEditTextView) view.findViewById(R.ViewIds.login_psw_et);
        // initKeyboard needs pswCEditText, so it comes right after that lookup.
        initKeyboard();
        loginButton = (Button) view.findViewById(R.ViewIds.login_btn);
        loginButton.setOnClickListener(this);
        imageLogo = (ImageView) view.findViewById(R.ViewIds.imageLogo);
        imagePassword = (ImageView) view.findViewById(R.ViewIds.imagePassword);
        imageUsername = (ImageView) view.findViewById(R.ViewIds.imageUserName);
        imageEnterpriseNo = (ImageView) view.findViewById(R.ViewIds.image_enterpriseNo);
        // 为编辑框添加监听
        usrEditText
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        ShowLoginBtn();
                    }
                });


        // 商户号监听
        mEtEnterpriseNo
                .addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        ShowLoginBtn();
                    }
                });

        // 设置用户名和记住帐号信息（先决条件是记住了用户名）
        if (settingModel.isRemember()) {

            usrEditText.setText(settingModel.getRememberUserName());
            mEtEnterpriseNo.setText(settingModel.getRememberClientNo());
        }


        if (ThemeUtils.isBlack()) {
            rememberCheckBox.setTextColor(getResources().getColor(R.color.black_check_remember_user_text));
            rememberCheckBox.setButtonDrawable( getResources().getDrawable(R.drawable.black_check_remember_usr));
            imageLogo.setImageResource(R.drawable.login_logo_2);
            imageEnterpriseNo.setImageResource(R.drawable.icon_enterprise_2);
            imageUsername.setImageResource(R.drawable.black_icon_login_usr);
            imagePassword.setImageResource(R.drawable.black_icon_login_pwd);
            loginButton.setBackgroundResource(R.drawable.bg_login_btn_black);
        }



        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the secure input before the keyboard view releases its resources, so the typed
        // value is dropped first.
        pswCEditText.clear();
        pswCEditText.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing on every resume means the user retypes the password each time the screen comes
        // back.
        pswCEditText.clear();
    }

    /**
     * 保存记住用户名的设置、用户名和企业编号
     */
    public void saveRemember() {
        settingModel.setRemember(rememberCheckBox
                .isChecked());
        settingModel.setRememberUserName(usrEditText
                .getText().toString().trim());

        settingModel.setRememberClientNo(mEtEnterpriseNo.getText().toString().trim());

        PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), settingModel);
    }


    public void setmListener(OnLoginWithPwdListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Host callback that receives the login type (1 here), the enterprise number, the user name
     * and the processed password value.
     */
    public interface OnLoginWithPwdListener {
        void login(int type, String enterpriseNo, String userName, String password);
    }

}
