/* Stand-in for mPaaS upgrade's MD5 helper: hex MD5 of a string or a file, as mPaaS's common MD5Util gives it. */
package com.alipay.mobile.android.security.upgrade.util;

public class MD5Util extends com.alipay.mobile.common.utils.MD5Util {
}
