/*
 * Shows the fingerprint login screen: the remembered user's name, masked, an avatar, and a
 * fingerprint button whose click calls onFingerLogin on the listener when one is set. onCreate
 * loads the settings and login model from preferences. onCreateView finds the views and applies
 * the black theme, then onViewCreated fills in the name and avatar.
 */
package com.bravaza.mobilehub.launcher.ui.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.launcher.R;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;
import com.bravaza.mobilehub.launcher.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.Utils;

/**
 * 通过指纹登录界面
 */

public class LoginWithFingerFragment extends Fragment implements View.OnClickListener {
    private ImageView imageFingerLogin;
    private TextView textFingerLogin;
    /**
     * Loaded in onCreate; supplies the remembered name masked in onViewCreated.
     */
    private UserLoginModel userLoginModel;
    private ImageView imageUser;
    private TextView textUser;
    /**
     * Loaded in onCreate; holds the stored avatar picture.
     */
    private SettingModel settingModel;
    
    public static LoginWithFingerFragment newInstance() {
        LoginWithFingerFragment fragment = new LoginWithFingerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * Clicks do nothing until this is called; cleared in onDetach.
     */
    public void setmListener(OnLoginWithFingerListener mListener) {
        this.mListener = mListener;
    }
    
    private OnLoginWithFingerListener mListener;
    
    @Override
    public void onClick(View v) {
        // Only the fingerprint image is registered with this listener.
        if (v.getId() == R.id.imageLoginFinger) {
            if (mListener != null) {
                mListener.onFingerLogin();
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both models are read here, before onViewCreated uses them.
        settingModel = PreferencesService.getSetting(getActivity());
        userLoginModel = PreferencesService.getUserLoginModel(getActivity());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, ignoring the supplied inflater and container.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_finger, null);
        imageUser = view.findViewById(R.id.img_personal);
        textUser = view.findViewById(R.id.login_type_acc_tv);
        
        imageFingerLogin = view.findViewById(R.id.imageLoginFinger);
        textFingerLogin = view.findViewById(R.id.textLoginFinger);
        
        imageFingerLogin.setOnClickListener(this);
        
        // The black theme changes the text colours and the fingerprint image; other themes keep
        // the layout's resources.
        if (ThemeUtils.isBlack()) {//黑色皮肤改字体颜色
            textUser.setTextColor(getResources().getColor(R.color.color_b3));
            imageFingerLogin.setImageResource(R.drawable.black_fingerprint_big);
            textFingerLogin.setTextColor(getResources().getColor(R.color.color_b3));
        }
        
        return view;
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Checks only that the model exists before building the masked name from
        // getRememberUser().
        if (userLoginModel != null) {
            StringBuilder sb = new StringBuilder(userLoginModel.getRememberUser());
            int length = sb.length();
            // An empty stored name leaves the label blank.
            if (length <= 0) {//当记住用户名为长度为0
                textUser.setText("");
            } else if (length <= 6) {//长度不大于6，隐藏1-length-1的中间字符串
                // "abc" becomes "a****c"; a single character "a" becomes "a****" because Math.max
                // keeps the end index at 1.
                sb.replace(1, Math.max(1, length - 1), "****");
                textUser.setText(sb);
            } else {//长度大于6，隐藏2-length-2的中间字符串
                // "abcdefg" keeps two characters at each end and becomes "ab****fg".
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
     * Implemented by the host to start fingerprint login or switch to the password screen.
     */
    public interface OnLoginWithFingerListener {
        void onFingerLogin();
        
        void changeToPwd();
    }
}
