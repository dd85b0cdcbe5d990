/*
 * Empty final subclass of the mPaaS LauncherActivity, so all launch behaviour is inherited; the
 * annotation carries bundle and product names.
 */
package com.eg.android.AlipayGphone;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.quinox.LauncherActivity;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-quinox", ExportJarName = "unknown", Level = "framework", Product = ":android-phone-mobilesdk-quinox")
public final class AlipayLogin extends LauncherActivity {

}
