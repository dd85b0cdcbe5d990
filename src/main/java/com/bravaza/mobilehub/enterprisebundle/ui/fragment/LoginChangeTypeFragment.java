/*
 * Lets the user switch among password, fingerprint and face login by tapping three bottom buttons.
 * onCreate reads the saved setting model and starts from its stored login type, keeping account
 * login when that value is 0. Taps reach withPwd, withFinger or withFace through onClick. The
 * finger and face paths check whether the method is enabled before reporting the chosen constant
 * to the host through OnChangeLoginTypeListener. changeShowType then hides the button for the
 * active type. The host supplies FingerUtils and the listener through the setters.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.FingerUtils;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class LoginChangeTypeFragment extends Fragment implements View.OnClickListener {


    /**
     * These constants are the values passed to the listener and compared in changeShowType; the
     * stored login type read in onCreate is compared against them too.
     */
    public static final int ACCOUNT_LOGIN = 1;
    public static final int FINGER_LOGIN = 2;
    public static final int FACE_LOGIN = 3;
    /**
     * Starts as ACCOUNT_LOGIN and is replaced in onCreate only by a non-zero stored type;
     * onCreateView reads it once to pick which button starts hidden.
     */
    private int loginType = ACCOUNT_LOGIN;
    private OnChangeLoginTypeListener mListener;
    private ImageView imageFinger;
    private ImageView imageFace;
    private ImageView imagePwd;
    private LinearLayout layoutPwdType;
    private LinearLayout layoutFingerType;
    private LinearLayout layoutFaceType;

    private EnterpriseSettingModel settingModel;

    private FingerUtils fingerUtils;


    public LoginChangeTypeFragment() {
    }

    public static LoginChangeTypeFragment newInstance() {
        LoginChangeTypeFragment fragment = new LoginChangeTypeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Switching to fingerprint needs both a token from FingerUtils and the fingerprint flag in
     * settings. If either is missing, it builds a dialog when FingerUtils reports a fingerprint
     * error, and otherwise shows a toast pointing to the security settings. fingerUtils must have
     * been set through setFingerUtils before this runs.
     */
    private void withFinger() {
        boolean hasFinger = fingerUtils.checkToken();
        boolean isOpen = settingModel.isFingerLogin();
        if (hasFinger && isOpen) {
            // The listener is told first and the buttons change after; with no listener attached
            // neither happens, so the screen stays on the current type.
            if (mListener != null) {
                mListener.changeType(FINGER_LOGIN);
                changeShowType(FINGER_LOGIN);
            }
        } else {
            if (fingerUtils.hasFingerError()) {
                CommonDialogFragment.build(getActivity())
                        .setType(1)
                        .setTitle("提示")
                        .setConent("本机指纹未录入,请先设置")
                        .setFirstBtnString("确定")
                        .setOnClickBtnListener(new CommonDialogFragment.OnClickBtnListener() {
                            @Override
                            public void onFirstClick(View view) {

                            }

                            @Override
                            public void onSecondClick(View view) {

                            }
                        });
            } else {
                Toast.makeText(getActivity(), "指纹未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Hides the button for the type in use and shows the other two; for example type 2 hides the
     * finger button and leaves password and face visible. A value outside 1 to 3 leaves all three
     * visible.
     */
    public void changeShowType(int type) {
        layoutPwdType.setVisibility(type == ACCOUNT_LOGIN ? View.GONE : View.VISIBLE);

        layoutFingerType.setVisibility(type == FINGER_LOGIN ? View.GONE : View.VISIBLE);

        layoutFaceType.setVisibility(type == FACE_LOGIN ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // The password case updates the buttons before withPwd, so it changes them even with no
        // listener; finger and face update them only after their checks pass.
        switch (v.getId()) {
            case R.ViewIds.layoutPassword:
                changeShowType(ACCOUNT_LOGIN);
                withPwd();
                break;
            case R.ViewIds.layoutFinger:
                withFinger();
                break;
            case R.ViewIds.layoutFace:
                withFace();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings are read here, before any view exists, so loginType is ready when onCreateView
        // calls changeShowType.
        settingModel = PreferencesService.getSetting(getActivity());
        if (settingModel.getLoginType() != 0)
            loginType = settingModel.getLoginType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the container passed in is not used and no layout params
        // come from it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_type, null);

        imageFinger = (ImageView) view.findViewById(R.ViewIds.imageFinger);
        imageFace = (ImageView) view.findViewById(R.ViewIds.imageFace);
        imagePwd = (ImageView) view.findViewById(R.ViewIds.buttonPassword);
        layoutPwdType = (LinearLayout) view.findViewById(R.ViewIds.layoutPassword);
        layoutFingerType = (LinearLayout) view.findViewById(R.ViewIds.layoutFinger);
        layoutFaceType = (LinearLayout) view.findViewById(R.ViewIds.layoutFace);


        layoutFingerType.setOnClickListener(this);
        layoutFaceType.setOnClickListener(this);
        layoutPwdType.setOnClickListener(this);

        //（黑白切换）替换底部按钮的图片
        if (ThemeUtils.isBlack()) {
            imageFinger.setImageResource(R.drawable.black_icon_login_finger);
            imageFace.setImageResource(R.drawable.black_icon_login_face);
            imagePwd.setImageResource(R.drawable.black_key);
        }



        // Applies the starting type so the button for the current method is hidden from the first
        // frame.
        changeShowType(loginType);

        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, taps report nothing until the host calls setmListener again.
        mListener = null;
    }


    public void setFingerUtils(FingerUtils fingerUtils) {
        this.fingerUtils = fingerUtils;

    }

    public void setmListener(OnChangeLoginTypeListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Face switching depends only on the face-login flag in settings; when it is off, a long toast
     * points the user to the security settings.
     */
    public void withFace() {
        boolean open = settingModel.isFaceLogin();
        if (open) {
            if (mListener != null) {
                mListener.changeType(FACE_LOGIN);
                changeShowType(FACE_LOGIN);
            }
        } else {
            Toast.makeText(getActivity(), "人脸未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Password has no availability check and notifies the listener whenever one is set.
     */
    public void withPwd() {
        if (mListener != null) {
            mListener.changeType(ACCOUNT_LOGIN);
        }
    }


    /**
     * Host callback that receives ACCOUNT_LOGIN, FINGER_LOGIN or FACE_LOGIN when the user picks a
     * method.
     */
    public interface OnChangeLoginTypeListener {
        void changeType(int type);
    }

}
