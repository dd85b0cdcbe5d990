/*
 * Displays the login-method switcher (password, fingerprint, face) and reports the chosen method
 * to the host through OnChangeLoginTypeListener. The starting method comes from the stored
 * UserLoginModel, read in onCreate, and only the options other than the current method are
 * visible. Fingerprint is accepted only when the stored SettingModel enables it and checkToken()
 * on the FingerUtils passed to setFingerUtils succeeds; face needs only its setting. A rejected
 * choice shows a toast and sends the matching NEEDSET code to the listener.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.utils.FingerUtils;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;

public class LoginChangeTypeFragment extends Fragment implements View.OnClickListener{
    //账号登陆
    public static final int ACCOUNT_LOGIN=1;
    //指纹登录
    public static final int FINGER_LOGIN=2;
    //人脸登录
    public static final int FACE_LOGIN=3;
    //需要设置指纹
    public static final int NEEDSET_FINGER_LOGIN=4;
    //需要设置人脸
    public static final int NEEDSET_FACE_LOGIN=5;


    /**
     * Each layout is one selectable option; the one matching the current method is hidden.
     */
    private LinearLayout layoutPwdType,layoutFingerType,layoutFaceType;

    private ImageView imageFace,imageFinger,imagePwd;

    /**
     * Read once in onCreate, so preference changes made later are not seen until the fragment is
     * created again.
     */
    private SettingModel settingModel;
    private UserLoginModel userLoginModel;

    /**
     * Defaults to password login; onCreate replaces it with any non-zero stored type.
     */
    private int loginType= ACCOUNT_LOGIN;
    private FingerUtils fingerUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingModel= PreferencesService.getSetting(getActivity());
        userLoginModel=PreferencesService.getUserLoginModel(getActivity());

        // A stored value of 0 leaves the password default in place.
        if(userLoginModel.getLoginType()!=0){
            loginType=userLoginModel.getLoginType();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=getActivity().getLayoutInflater().inflate(R.layout.layout_login_type,null);
        imageFinger=view.findViewById(R.id.imageFinger);
        imageFace=view.findViewById(R.id.imageFace);
        imagePwd=view.findViewById(R.id.buttonPassword);

        layoutPwdType=view.findViewById(R.id.layoutPassword);
        layoutFingerType=view.findViewById(R.id.layoutFinger);
        layoutFaceType=view.findViewById(R.id.layoutFace);

        layoutFingerType.setOnClickListener(this);
        layoutFaceType.setOnClickListener(this);
        layoutPwdType.setOnClickListener(this);

        // The dark theme swaps all three icons; otherwise the icons from the layout stay.
        if(ThemeUtils.isBlack()){
            imageFinger.setImageResource(R.drawable.black_fingerprint);
            imageFace.setImageResource(R.drawable.face_1_2);
            imagePwd.setImageResource(R.drawable.black_key);
        }

        // Applies the starting method read in onCreate.
        changeShowType(loginType);


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //指纹
            case R.id.layoutFinger:
                withFinger();
                break;
            //人脸
            case R.id.layoutFace:
                withFace();
                break;
            //账号登陆
            case R.id.layoutPassword:
                // Password login is always accepted, so the icons change before the listener
                // receives ACCOUNT_LOGIN.
                changeShowType(ACCOUNT_LOGIN);
                withPwd();
                break;
        }

    }

    /**
     * setFingerUtils must have been called before a fingerprint tap, because fingerUtils is used
     * without a null check. Both the token check and the stored fingerprint switch must pass.
     */
    private void withFinger() {
        boolean fingerToken=fingerUtils.checkToken();
        boolean fingerSetting=settingModel.isFingerLogin();

        if(fingerToken&&fingerSetting){
            changeShowType(FINGER_LOGIN);
            if(mListener!=null)
                mListener.changeType(FINGER_LOGIN);

        }else {
            Toast.makeText(getActivity(),"指纹未开通，请登录后到我的中心—设置—安全管理中开通",Toast.LENGTH_SHORT).show();
            if(mListener!=null)
                mListener.changeType(NEEDSET_FINGER_LOGIN);
        }
    }

    /**
     * Face login depends only on the stored setting; no device check is made here.
     */
    public void withFace(){
        boolean faceSetting=settingModel.isFaceLogin();

        if(faceSetting){
            changeShowType(FACE_LOGIN);

            if(mListener!=null)
                mListener.changeType(FACE_LOGIN);
        }else {
            Toast.makeText(getActivity(),"人脸未开通，请登录后到我的中心—设置—安全管理中开通",Toast.LENGTH_LONG).show();
            if(mListener!=null)
                mListener.changeType(NEEDSET_FACE_LOGIN);
        }
    }

    public void withPwd(){
        if(mListener!=null)
            mListener.changeType(ACCOUNT_LOGIN);
    }

    //改变图标显示 1账号登陆，2指纹登陆，3人脸登陆
    public void changeShowType(int type){
        // Hides the option equal to type and shows the others; for example, FINGER_LOGIN (2)
        // leaves password and face visible. NEEDSET codes 4 and 5 match no option, so all three
        // show.
        layoutPwdType.setVisibility(type==ACCOUNT_LOGIN ? View.GONE : View.VISIBLE);
        layoutFingerType.setVisibility(type==FINGER_LOGIN ? View.GONE : View.VISIBLE);
        layoutFaceType.setVisibility(type==FACE_LOGIN ? View.GONE : View.VISIBLE);
    }


    /**
     * Set by setmListener and cleared in onDetach. Every call site checks for null, so without a
     * listener a choice only changes the icons.
     */
    private OnChangeLoginTypeListener mListener;

    public void setFingerUtils(FingerUtils fingerUtils) {
        this.fingerUtils = fingerUtils;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setmListener(OnChangeLoginTypeListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onDetach() {
        // After the fragment is attached again, setmListener must be called again for changes to
        // be reported.
        super.onDetach();
        mListener = null;
    }


    /**
     * The arguments are an empty Bundle; all state comes from preferences and the setters.
     */
    public static LoginChangeTypeFragment newInstance() {
        LoginChangeTypeFragment fragment = new LoginChangeTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnChangeLoginTypeListener {
        void changeType(int type);
    }
}
