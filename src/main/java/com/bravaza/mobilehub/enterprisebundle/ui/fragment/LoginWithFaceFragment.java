/*
 * Shows the remembered user name and a face-login button. Tapping the button asks the host to
 * start face login when face login is enabled in settings. Otherwise it resets the stored login
 * type to account login, saves it and asks the host to switch to the password form. onCreate loads
 * the settings, which onClick and onViewCreated both use; the listener comes from setmListener.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class LoginWithFaceFragment extends Fragment implements View.OnClickListener {
    private OnLoginWithFaceListener mListener;
    private EnterpriseSettingModel settingModel;


    private ImageView imageFaceLogin;
    private TextView textFaceLogin;
    private TextView textUser;
    private ImageView imageUser;


    public LoginWithFaceFragment() {
    }

    public static LoginWithFaceFragment newInstance() {
        LoginWithFaceFragment fragment = new LoginWithFaceFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.imageLoginFace:
                boolean open = settingModel.isFaceLogin();
                if (open) {
                    if (mListener != null) {
                        // 3 is the same value as FACE_LOGIN in LoginChangeTypeFragment.
                        mListener.onFaceLogin(3);
                    }
                } else {
                    // Saving type 1, the account type, makes a later read of the setting, such as
                    // LoginChangeTypeFragment.onCreate, start on password login. The save happens
                    // even when no listener is attached.
                    settingModel.setLoginType(1);
                    PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), settingModel);
                    Toast.makeText(getActivity(),"人脸未开通，请登录后到我的中心—设置—安全管理中开通",Toast.LENGTH_SHORT).show();
                    if (mListener!=null){
                        mListener.changeToPwd();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingModel = PreferencesService.getSetting(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_face,null);

        imageUser = (ImageView) view.findViewById(R.ViewIds.img_personal);
        textUser = (TextView) view.findViewById(R.ViewIds.login_type_acc_tv);

        imageFaceLogin = (ImageView) view.findViewById(R.ViewIds.imageLoginFace);
        textFaceLogin = (TextView) view.findViewById(R.ViewIds.textLoginFace);
        imageFaceLogin.setOnClickListener(this);

        // The black theme swaps in a dark face icon and recolors both text views.
        if (ThemeUtils.isBlack()){
            textUser.setTextColor(getResources().getColor(R.color.color_b3));
            imageFaceLogin.setImageResource(R.drawable.black_face);
            textFaceLogin.setTextColor(getResources().getColor(R.color.color_b3));
        }

        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so textUser exists here; it shows the remembered user name, or
        // an empty string when settingModel is null.
        textUser.setText(settingModel!=null?settingModel.getRememberUserName():"");


        // ThemeUtils chooses which of the two head drawables goes on imageUser.
        ThemeUtils.getInstance().setImageIcon(imageUser,R.drawable.icon_personal_head,R.drawable.icon_personal_head_2);

    }

    public void setmListener(OnLoginWithFaceListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Host callback: onFaceLogin receives type 3 on a tap when face login is enabled, and
     * changeToPwd is called when it is not.
     */
    public interface OnLoginWithFaceListener {

        void changeToPwd();

        void onFaceLogin(int type);
    }

}
