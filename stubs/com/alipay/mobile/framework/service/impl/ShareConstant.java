/* Stand-in for mPaaS share's constants: the app name shown in shares. */
package com.alipay.mobile.framework.service.impl;

public class ShareConstant {
    public static String APP_NAME = "";
}
