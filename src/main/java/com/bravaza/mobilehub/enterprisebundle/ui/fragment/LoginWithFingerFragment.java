/*
 * Shows the remembered user name and a fingerprint button whose tap asks the host to start
 * fingerprint login through OnLoginWithFingerListener. No fingerprint setting is checked here; the
 * settings loaded in onCreate only supply the user name shown after the view is created. The
 * listener comes from setmListener.
 */
package com.bravaza.mobilehub.enterprisebundle.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.mobilehub.enterprisebundle.R;
import com.bravaza.mobilehub.enterprisebundle.utils.PreferencesService;
import com.bravaza.mobilehub.enterprisebundle.utils.ThemeUtils;
import com.bravaza.mobilehub.launcher.utils.EnterpriseSettingModel;

public class LoginWithFingerFragment extends Fragment implements View.OnClickListener {
    private OnLoginWithFingerListener mListener;
    private EnterpriseSettingModel settingModel;

    private ImageView imageFingerLogin;
    private TextView textFingerLogin;
    private TextView textUser;
    private ImageView imageUser;

    public LoginWithFingerFragment() {
    }

    public static LoginWithFingerFragment newInstance() {
        LoginWithFingerFragment fragment = new LoginWithFingerFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.ViewIds.imageLoginFinger:
                if (mListener != null){
                    // Called on each tap while a listener is attached, with no check of the
                    // fingerprint flag here; LoginChangeTypeFragment.withFinger checks it before
                    // switching to this method.
                    mListener.onFingerLogin();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view exists so onViewCreated can read the remembered user name.
        settingModel = PreferencesService.getSetting(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_login_finger,null);
        imageUser = (ImageView) view.findViewById(R.ViewIds.img_personal);
        textUser = (TextView) view.findViewById(R.ViewIds.login_type_acc_tv);

        imageFingerLogin = (ImageView) view.findViewById(R.ViewIds.imageLoginFinger);
        textFingerLogin = (TextView) view.findViewById(R.ViewIds.textLoginFinger);
        imageFingerLogin.setOnClickListener(this);

        // The black theme swaps in a dark fingerprint icon and recolors both text views.
        if (ThemeUtils.isBlack()){
            textUser.setTextColor(getResources().getColor(R.color.color_b3));
            imageFingerLogin.setImageResource(R.drawable.black_icon_finger_print);
            textFingerLogin.setTextColor(getResources().getColor(R.color.color_b3));
        }

        return view;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so textUser exists; an empty string is shown when settingModel
        // is null.
        textUser.setText(settingModel!=null?settingModel.getRememberUserName():"");


        ThemeUtils.getInstance().setImageIcon(imageUser,R.drawable.icon_personal_head,R.drawable.icon_personal_head_2);

    }

    public void setmListener(OnLoginWithFingerListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Host callback; onFingerLogin is the method this fragment calls, once per tap on the
     * fingerprint image.
     */
    public interface OnLoginWithFingerListener {
        void changeToPwd();

        void onFingerLogin();
    }

}
