/*
 * Applies a bind or unbind reply on the UI thread. A reply whose code is not "200" only shows its
 * msg in a Toast. On success it loads the stored SettingModel and sets the flag that matches the
 * thread's type: face login, face pay or fingerprint login. The flag is turned on when actionType
 * is 1 and off otherwise. It then gives feedback through a Toast or a dialog and writes the
 * setting back with saveSetting.
 */
package com.bravaza.mobilehub.launcher.ui.activity;

import android.widget.Toast;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.bravaza.mobilehub.launcher.model.BeanJson;
import com.bravaza.mobilehub.launcher.model.UserLoginModel;
import com.bravaza.mobilehub.launcher.rpc.model.CommonResponse;
import com.bravaza.mobilehub.launcher.ui.fragment.CommonDialogFragment;
import com.bravaza.mobilehub.launcher.utils.PreferencesService;
import com.bravaza.mobilehub.launcher.utils.SettingModel;

class BindResultRunnable implements Runnable {
    final BindLoginTypeThread thread;
    final CommonResponse response;

    BindResultRunnable(BindLoginTypeThread thread, CommonResponse response) {

        this.thread = thread;
        this.response = response;
    }


    @Override
    public void run() {

        // Any code other than "200" shows only the message and leaves every stored setting
        // untouched.
        if (!response.code.equals("200")) {

            Toast.makeText(thread.activity, response.msg, Toast.LENGTH_SHORT).show();
        } else {

            SettingModel setting = PreferencesService.getSetting(LauncherApplicationAgent.getInstance().getApplicationContext());
            // Only actionType 1 takes this enable branch; 0 and every other value take the disable
            // branch below.
            if (thread.actionType == 1) {

                switch (thread.type) {

                    case 1:
                        setting.setFaceLogin(true);
                        Toast.makeText(thread.activity, response.msg, Toast.LENGTH_SHORT).show();
                        // After face login is enabled, getlotterydeploy runs at once; for face pay
                        // in case 2 the same call waits for the dialog's first button instead.
                        thread.activity.getlotterydeploy(thread.type);
                        break;
                    case 2:
                        setting.setFacePay(true);
                        CommonDialogFragment.build(thread.activity)
                                .setConent(response.msg)
                                .setOnClickBtnListener(new BindResultDialogListener(this));
                        break;
                    case 3:
                        BeanJson bean = new BeanJson();
                        bean.jsonString = "1";
                        // Fingerprint state is stored in two places, as the BeanJson "1" under the
                        // isFingerLogin key and as the SettingModel flag, and both change
                        // together, as the disable branch does with "0".
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), bean, "isFingerLogin");
                        setting.setFingerLogin(true);
                        UserLoginModel loginModel = PreferencesService.getUserLoginModel(LauncherApplicationAgent.getInstance().getApplicationContext());
                        // The remembered user name is set from globalId only when stored user info
                        // exists.
                        if (loginModel.getUserInfo() != null) {

                            setting.setFingerQrCodePayUserNameRember(loginModel.getUserInfo().globalId);
                        }

                        Toast.makeText(thread.activity, response.msg, Toast.LENGTH_SHORT).show();
                        thread.activity.getlotterydeploy(thread.type);
                        break;
                }
            } else {

                switch (thread.type) {

                    case 1:
                        setting.setFaceLogin(false);
                        Toast.makeText(thread.activity, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        setting.setFacePay(false);
                        CommonDialogFragment.build(thread.activity)
                                .setConent(response.msg);
                        break;
                    case 3:
                        BeanJson bean = new BeanJson();
                        bean.jsonString = "0";
                        PreferencesService.saveBean(LauncherApplicationAgent.getInstance().getApplicationContext(), bean, "isFingerLogin");
                        setting.setFingerLogin(false);
                        Toast.makeText(thread.activity, response.msg, Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            // Reached on every success, including a type outside 1 to 3, where the setting is
            // written back unchanged.
            PreferencesService.saveSetting(LauncherApplicationAgent.getInstance().getApplicationContext(), setting);
        }
    }
}
