/* Stand-in for mPaaS H5 container (Nebula): the text of the error page for a status or error code. */
package com.alipay.mobile.nebulacore.util;

public class H5ErrorMsgUtil {

    /** Short text for the code; sub gives the hint line below it. */
    public static String getErrorMsg(int code, boolean sub) {
        if (code < 0) {
            return sub ? "请检查网络设置" : "网络不给力";
        }
        if (code >= 500) {
            return sub ? "请稍后再试" : "服务器错误";
        }
        if (code >= 400) {
            return sub ? "请稍后再试" : "页面不存在";
        }
        return sub ? "请稍后再试" : "页面加载失败";
    }
}
