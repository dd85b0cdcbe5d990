/*
 * Names the preference file, keys, status codes and request code used around camera permission and
 * camera-error guidance, and offers entry points to show those guides. Every method body is empty
 * and needShowGuide returns false unconditionally, so no call changes state or shows anything. The
 * static fields guideEnabled, lastShowTime, lastGuideParam and lastGuideSource keep their initial
 * values within this class.
 */
package com.alipay.mobile.scansdk.util;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-scanexport")
public class PermissionGuideUtils {

    private static final String TAG = "PermissionGuideUtils" ;
    
    private static final String PREF_NAME = "maScanPG";
    public static final String PERMISSION_GUIDE_KEY = "permission_guide_key";
 
    private static final String CAMERA_PERMISSION_GUIDE_KEY = "camera_permission_guide"; 
    private static final String CAMERA_OPEN_ERROR_GUIDE_KEY = "camera_openerror_guide";
 
    private static final String CAMERA_REBOOT_ERROR_STATUS_KEY =  "camera_reboot_error_status";
 
      public static final String PERMISSION_CHECK_PATH = "permisssion_check_path";
    
    public static final int STATUS_10 = 10;
    public static final int STATUS_11 = 11;
    public static final int STATUS_12 = 12;
    public static final int STATUS_13 = 13;
    public static final int STATUS_14 = 14;
    public static final int STATUS_15 = 15;
    public static final int STATUS_16 = 16;
    public static final int STATUS_17 = 17;
    public static final int STATUS_18 = 18;
    public static final int STATUS_19 = 19; 
    private static boolean guideEnabled = true;
 
    private static long lastShowTime = 0;
    private static String lastGuideParam = null;
    private static String lastGuideSource = null;
    public static  final int REQUEST_CODE_PERMISSION = 101;
 
    /**
     * Nothing is shown or null-checked, so a null activity is accepted.
     */
    public static void showPermissionGuide(BaseFragmentActivity activity, boolean isPermissionGuide) {

    }

    public static void showCameraErrorGuide(BaseFragmentActivity activity, boolean isPermissionGuide) {

    }

    /**
     * Callers that gate a guide on this check never reach it, whatever the permission state.
     */
    public static boolean needShowGuide() {

        return false;
    }

    public static void setPermissionGuideOpen(boolean isPermissionOpen) {

    }

    public static void setGuideState(boolean state) {

    }
 
    public static void showCameraGuide(BaseFragmentActivity activity) {

    }
 

}
