/*
 * Shows the face login screen: the remembered user's name, masked, an avatar, and a face button. A
 * click on the button asks the listener to start face login with state 3 when the settings enable
 * it. Otherwise it shows a toast and asks the listener to switch to password login. onCreate loads
 * the settings and login model, onCreateView finds the views and applies the black theme, and
 * onViewCreated fills in the name and avatar.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

/**
 * 通过人脸登录界面
 */

public class LoginWithFaceFragment extends Fragment implements View.OnClickListener {
    private ImageView imageUser;
    private TextView textUser;
    private ImageView imageFaceLogin;
    private TextView textFaceLogin;
    /**
     * Loaded in onCreate; supplies the remembered name shown in onViewCreated.
     */
    private UserLoginModel userLoginModel;
    /**
     * Loaded in onCreate; decides whether face login is allowed and holds the avatar image.
     */
    private SettingModel settingModel;
    
    public static LoginWithFaceFragment newInstance() {
        LoginWithFaceFragment fragment = new LoginWithFaceFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Without this call clicks only show the toast; cleared in onDetach.
     */
    public void setmListener(OnLoginWithFaceListener mListener) {
        this.mListener = mListener;
    }
    
    private OnLoginWithFaceListener mListener;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    
    @Override
    public void onClick(View v) {
        // Only the face image is registered with this listener.
        if (v.getId() == R.id.imageLoginFace) {
            // Reads the face-login flag loaded in onCreate; it is not read again from preferences
            // on each click.
            if (settingModel.isFaceLogin()) {
                if (mListener != null) {
                    // Passes 3 as the face state.
                    mListener.onFaceLogin(3);
                }
            } else {
                // Sets the login model's type to 1 in memory only, then saves the settings model
                // to preferences.
                userLoginModel.setLoginType(1);
                PreferencesService.saveSetting(getActivity(), settingModel);
                Toast.makeText(getActivity(), "人脸未开通，请登录后到我的中心—设置—安全管理中开通", Toast.LENGTH_SHORT).show();
                if (mListener != null) {
                    // Hands control back so the host can show the password screen.
                    mListener.changeToPwd();
                }
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingModel = PreferencesService.getSetting(getActivity());
        userLoginModel = PreferencesService.getUserLoginModel(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, ignoring the supplied inflater and container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_face, null);
        imageUser = view.findViewById(R.id.img_personal);
        textUser = view.findViewById(R.id.login_type_acc_tv);
        
        imageFaceLogin = view.findViewById(R.id.imageLoginFace);
        textFaceLogin = view.findViewById(R.id.textLoginFace);
        
        imageFaceLogin.setOnClickListener(this);
        
        // The black theme changes both text colours and the face image; other themes keep the
        // layout's resources.
        if (ThemeUtils.isBlack()) {//黑色皮肤改字体颜色
            textUser.setTextColor(getResources().getColor(R.color.color_b3));
            imageFaceLogin.setImageResource(R.drawable.black_face);
            textFaceLogin.setTextColor(getResources().getColor(R.color.color_b3));
        }
        
        return view;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    /**
     * Runs after onCreateView, so textUser and imageUser are already found.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null model or empty name both give a blank label.
        if (userLoginModel != null && !TextUtils.isEmpty(userLoginModel.getRememberUser())) {
            StringBuilder sb = new StringBuilder(userLoginModel.getRememberUser());
            int length = sb.length();
            if (length <= 0) {//当记住用户名为长度为0
                textUser.setText("");
            } else if (length <= 6) {//长度不大于6，隐藏1-length-1的中间字符串
                // Keeps the first and last character: "abcde" becomes "a****e".
                sb.replace(1, Math.max(1, length - 1), "****");
                textUser.setText(sb);
            } else {//长度大于6，隐藏2-length-2的中间字符串
                // Keeps two characters at each end: "abcdefghij" becomes "ab****ij".
                sb.replace(2, length - 2, "****");
                textUser.setText(sb);
            }
        } else {
            textUser.setText("");
        }
        
        // A non-empty stored picture is decoded from Base64 into the avatar.
        if (settingModel != null && settingModel.getmPersonalPic() != null && !settingModel.getmPersonalPic().equals("")) {
            Bitmap bitmap = Utils.base64ToBitmap(settingModel.getmPersonalPic());
            imageUser.setImageBitmap(bitmap);
        } else {
            // With no picture stored, ThemeUtils picks between the two given default head icons.
            ThemeUtils.getInstance().setImageIcon(imageUser, R.mipmap.icon_personal_head, R.mipmap.icon_personal_head_2);
        }
    }
    
    /**
     * Implemented by the host to start face login or switch to the password screen.
     */
    public interface OnLoginWithFaceListener {
        void onFaceLogin(int faceState);
        
        void changeToPwd();
    }
}
