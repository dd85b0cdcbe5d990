package com.bravaza.mobilehub.enterprisebundle.constant;

import com.bravaza.mobilehub.launcher.constant.AppConstants;

/**
 * The enterprise bundle's settings. Addresses and keys are the launcher's (AppConstants, from the
 * system property "mobilehub.server" and the "mobilehub.&lt;name&gt;" settings).
 */
public class EntAppConstants {

    /**
     * Copied from AppConstants when this class initializes. Later changes to those AppConstants
     * fields are not seen here.
     */
    public static final String H5_URL = AppConstants.H5_URL;

    public static final String PIC_URL = AppConstants.PIC_URL;

    /** Public keys of the password keyboards; enterprise passwords use the company key. */
    public static final String MODULUS_APP = AppConstants.MODULUS_APP_COMPANY;
    public static final String eccX = AppConstants.eccX;
    public static final String eccY = AppConstants.eccY;

    /** Card/ID OCR developer key. */
    public static final String DEV_CODE = AppConstants.DEV_CODE;

    public static final String WECHAT_APP_ID = AppConstants.WECHAT_APP_ID;
    public static final String WECHAT_APP_SECRET = AppConstants.WECHAT_APP_SECRET;

    /** Theme of the enterprise screens, as stored in EnterpriseSettingModel's themeCode (default "1"). */
    public static int themeCode = 1;

    /** Set by the login screen when it was opened for account reconciliation. */
    public static boolean isReconciliation;
}
