/*
 * Declares three static entry points, each taking the calling Activity and two strings carrying
 * mobile, code or password values.
 */
package com.bravaza.mobilehub.launcher.rpc.runnable;

import android.app.Activity;

public class ChannelRunnable {
    public static void sendMsgCode(final Activity activity, String mobile, String mobilePhonePad) {
    }

    public static void codeVerify(final Activity activity, String mobile, String password) {
    }

    public static void pwdVerify(final Activity activity, String password, String newPwd) {
    }
}
