/*
 * Shows the username/password login screen. The name goes in a plain text field and the password
 * in a secure keyboard field, and the login button is enabled only while the name is longer than 3
 * characters and the password longer than 5. A remembered name is shown masked with "****".
 * login() swaps a masked name back to the stored name, then passes login type 1, the name and the
 * password field's pin value to the registered OnLoginWithPwdListener. onCreate loads the settings
 * and login model that the view setup and callbacks read, and saveRemember writes the checkbox
 * state and typed name back to preferences.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalreria.iprotect.plugin.CEditTextAttrSet;
import cn.zalreria.iprotect.service.CKeyBoardFinishCallBack;
import cn.zalreria.iprotect.view.CEditTextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.ui.activity.AIVoiceActivity;
import com.bravaza.mobilehub.launcher.ui.activity.PasswordForgetActivity;
import com.bravaza.mobilehub.launcher.ui.activity.RegisterAccountActivity;
import com.bravaza.mobilehub.launcher.utils.APLogUtil;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

/**
 * 通过用户名、密码登录
 */

public class LoginWithAccountFragment extends Fragment implements View.OnClickListener {

    private ImageView imageLogo;
    private ImageView imagePassword;
    private ImageView imageUsername;
    /**
     * Loaded in onCreate; supplies the remember flag and the stored full name, and is written back
     * by saveRemember.
     */
    private UserLoginModel userLoginModel;
    private SettingModel settingModel;
    private String TAG = LoginWithAccountFragment.class.getSimpleName();

    /**
     * Receives a login request; login() always passes 1 as loginType.
     */
    public interface OnLoginWithPwdListener {
        void login(int loginType, String user, String psw);
    }

    private EditText usrEditText;
    private CEditTextView pswCEditText;
    private CheckBox rememberCheckBox;
    private Button loginButton;
    private TextView forgetTextView, registerTextView, contactService;
    /**
     * May be null: set through setmListener, cleared in onDetach, and checked before each call.
     */
    private OnLoginWithPwdListener mListener;
    /**
     * Name given to the password keyboard's attribute set.
     */
    private String keyBoradName = "login_keyborad";

    /**
     * Builds the attribute set for the password field; it is used once, by initKeyboard.
     */
    private CEditTextAttrSet getKeyAttrs() {
        CEditTextAttrSet attrSet = new CEditTextAttrSet();
        attrSet.name = keyBoradName;

        // In the black theme the password text is drawn white; otherwise textColor keeps its
        // default.
        if (ThemeUtils.isBlack()) {//黑色皮肤改字体颜色
            attrSet.textColor = Color.WHITE;
        }
        attrSet.softkbdView = 0; // 键盘皮肤设置
        attrSet.softkbdStype = 0; // 键盘风格
        attrSet.softkbdMode = 0; // 键盘模式
        attrSet.switchMode = 1; // 切换模式
        attrSet.kbdRandom = false; // 键盘中的字符是否使用随机位置
        attrSet.clearWhenOpenKbd = false; // 键盘弹出时颗粒框是否自动清除
        attrSet.kbdVibrator = true;

        // 颗粒框使用限制设置
        attrSet.contentType = 3;
        // Password length limits of 6 to 20, which match the "> 5" checks in the text watchers and
        // the "< 6" check in login().
        attrSet.minLength = 6;
        attrSet.maxLength = 20;
        attrSet.maskChar = '*';
        // The regex accepts one or more characters from '!' to '~', so a space cannot be entered.
        attrSet.accepts = "[!-~]+";

        attrSet.name = keyBoradName;
        // 键盘确认键的显示样式
        attrSet.confirmStyle = 0;

        return attrSet;
    }

    /**
     * Needs pswCEditText already found in the layout. Its callbacks also read usrEditText and
     * loginButton, which are only used once the user types, after onCreateView has assigned them.
     */
    private void initKeyboard() {

        pswCEditText.initialize(getKeyAttrs(), new CKeyBoardFinishCallBack() {

            @Override
            public boolean onFinish() {
                // The name is trimmed here, so "ab  " counts as 2 characters and the keyboard's
                // confirm key does not log in.
                int usrLength = usrEditText.getText().toString().trim().length();
                if (usrLength > 3 && pswCEditText.getLength() > 5) {
                    login();
                }
                // Returns true whether or not login() was called.
                return true;
            }
        });

        // Sets the public key values from AppConstants on the password field before any input is
        // taken.
        pswCEditText.publicKeyECC(AppConstants.eccX, AppConstants.eccY);
        pswCEditText.publicKeyAppModulus(AppConstants.MODULUS_APP);

        pswCEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the confirm callback, this length counts untrimmed characters.
                int usrLength = usrEditText.getText().length();

                // Example: a 4-character name with a 6-character password enables the button; a
                // 5-character password disables it.
                if (s.length() > 5 && usrLength > 3) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Shared by the login button and the keyboard's confirm key. It shows a toast and stops when
     * the name is empty or the password is shorter than 6.
     */
    private void login() {
        String userName = usrEditText.getText().toString();

        if (userName.isEmpty()) {
            Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if(pswCEditText.getLength() < 6){
            Toast.makeText(getActivity(), "密码不能小于6位", Toast.LENGTH_SHORT).show();
        } else {
            //隐私处理
            if (userName.contains("****")) {
                userName = userLoginModel.getRememberUser();
            }

            if (mListener != null) {
                try {
                    // The pin value is requested with the current time in milliseconds as a
                    // string. If this throws, the exception is logged and the listener is not
                    // called.
                    mListener.login(1, userName, pswCEditText.getPinValue(String.valueOf(System.currentTimeMillis())));
                } catch (Exception e) {
                    APLogUtil.e(TAG,e.toString());

                }
            }
        }
    }

    /**
     * Attaches an empty arguments bundle; nothing in this class reads it.
     */
    public static LoginWithAccountFragment newInstance() {
        LoginWithAccountFragment fragment = new LoginWithAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without this call login() reaches nobody, because mListener stays null.
     */
    public void setmListener(OnLoginWithPwdListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_forget_tv:
                startActivity(new Intent(getActivity(), PasswordForgetActivity.class));
                break;
            case R.id.login_register_tv:
                startActivity(new Intent(getActivity(), RegisterAccountActivity.class));
                break;

            case R.id.contactService:
                // Opens the support screen through AIVoiceActivity's own starter method.
                AIVoiceActivity.startAct(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both models must be loaded here, because setUsrText in onCreateView and the click
        // handlers dereference them.
        settingModel = PreferencesService.getSetting(getActivity());
        userLoginModel = PreferencesService.getUserLoginModel(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the activity's inflater with no parent, ignoring the supplied inflater
        // and container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_pwd, null);

        usrEditText = view.findViewById(R.id.login_usr_et);
        rememberCheckBox = view.findViewById(R.id.login_remember_cb);
        pswCEditText = view.findViewById(R.id.login_psw_et);
        initKeyboard();

        loginButton = view.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);

        forgetTextView = view.findViewById(R.id.login_forget_tv);
        // Sets the paint flags to underline only, replacing any flags set before.
        forgetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetTextView.setOnClickListener(this);

        registerTextView = view.findViewById(R.id.login_register_tv);
        registerTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerTextView.setOnClickListener(this);

        contactService = view.findViewById(R.id.contactService);
        contactService.setOnClickListener(this);

        imageLogo = view.findViewById(R.id.imageLogo);
        imagePassword = view.findViewById(R.id.imagePassword);
        imageUsername = view.findViewById(R.id.imageUserName);


        // Mirrors the password watcher, so whichever field changes last decides the button state
        // with the same 3/5 thresholds.
        usrEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int pwdLength = pswCEditText.getLength();
                if (s.length() > 3 && pwdLength > 5) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        // isFirstOnFocus separates the first focus, which fills in the masked name, from later
        // focuses, which clear masked text so a new name can be typed.
        usrEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String usr = usrEditText.getText().toString();
                if (hasFocus) {
                    if (isFirstOnFocus) {
                        setUsrText();
                    } else {
                        //输入框内容含有*号时清空输入框
                        if (!TextUtils.isEmpty(usr) && usr.contains("****")) {
                            usrEditText.setText("");
                        }
                    }
                } else {
                    // From now on a focus gain clears masked text instead of filling it.
                    isFirstOnFocus = false;
                    //仅输入框为空时才填充已记住的用户名
                    if (TextUtils.isEmpty(usr)) {
                        // Restores the masked remembered name when the user leaves the field
                        // empty.
                        setUsrText();
                    }
                }
            }
        });

        // Fills the field once at creation.
        setUsrText();



        // Swaps colours, the checkbox drawable, icons and the button background for the black
        // theme; other themes keep the layout's defaults.
        if(ThemeUtils.isBlack()){//黑色皮肤改字体颜色

            rememberCheckBox.setTextColor(getResources().getColor(R.color.black_check_remember_user_text));
            rememberCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.black_check_remember_usr));

            imageLogo.setImageResource(R.drawable.black_login_logo);
            imageUsername.setImageResource(R.drawable.icon_login_usr_black);
            imagePassword.setImageResource(R.drawable.icon_login_psw_2);

            forgetTextView.setTextColor(getResources().getColor(R.color.black_color_B59452));
            registerTextView.setTextColor(getResources().getColor(R.color.black_color_B59452));
            contactService.setTextColor(getResources().getColor(R.color.black_color_B59452));
            loginButton.setBackgroundResource(R.drawable.bg_login_bt_black);

        }

        return view;
    }

    /**
     * Masks a remembered name before display. For example, "abcdefgh" (8 characters) keeps its
     * first and last 2 characters and becomes "ab****gh". "abcd" keeps 1 character at each end and
     * becomes "a****d". A 1-character name keeps its character and becomes "a****".
     */
    private void setUsrText() {
        // Writes nothing unless the remember flag is set and a name is stored, leaving the field's
        // text as it was.
        if (userLoginModel.isRemember()) {
            String rememberUser = userLoginModel.getRememberUser();
            if (!TextUtils.isEmpty(rememberUser)) {//记住用户不为空
                StringBuilder sb = new StringBuilder(rememberUser);
                int length = rememberUser.length();
                if (length > 6) {//长度大于6，隐藏2-length-2的中间字符串
                    sb.replace(2, length - 2, "****");
                } else {//长度不大于6，隐藏1-length-1的中间字符串
                    // Math.max keeps the end at least 1: for a 1-character name, length - 1 is 0,
                    // below the start of 1, and replace would throw
                    // StringIndexOutOfBoundsException.
                    sb.replace(1, Math.max(1, length - 1), "****");
                }
                usrEditText.setText(sb);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The field is cleared before it is destroyed.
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
        // Clears the password each time the fragment resumes, so returning to the screen needs the
        // password entered again.
        pswCEditText.clear();
    }

    /**
     * Saves the checkbox state as the remember flag. The typed name is stored only when it is not
     * the masked display.
     */
    public void saveRemember() {
        userLoginModel.setRemember(rememberCheckBox.isChecked());
        String userName = usrEditText.getText().toString().trim();
        // A masked name is skipped so the earlier full name stays stored.
        if (!userName.contains("****")) {
            userLoginModel.setRememberUser(userName);
        }
        PreferencesService.saveUserLoginModel(getActivity(), userLoginModel);
    }

    /**
     * Starts true, and the focus listener sets it false on the first loss of focus.
     */
    public Boolean isFirstOnFocus = true;


}
