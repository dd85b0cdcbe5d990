/*
 * Application entry class that runs the launcher's own start-up and then initializes the live
 * helper SDK with this application and the LIVE_IP constant.
 */
package com.bravaza.mobilehub.launcher;

import android.app.Application;

import com.alipay.mobile.quinox.LauncherApplication;
import com.bravaza.mobilehub.launcher.constant.AppConstants;
import com.bravaza.mobilehub.launcher.altevan.FHLiveHelper;

public class MyApplication extends LauncherApplication {



  @Override
  public void onCreate() {
    // Runs before the SDK call, so the launcher's start-up has finished when the helper is
    // initialized.
    super.onCreate();

    FHLiveHelper.getHelper().initSDK((Application)getApplicationContext(), AppConstants.LIVE_IP);
  }
}
