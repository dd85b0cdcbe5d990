/*
 * Holds process-wide static state: a mode string that starts as "1" with a getter and setter, and
 * an Activity set through setActivity.
 */
package com.altevan.bank.client;

import android.app.Activity;

public final class AppState {

    public static String getMode() {
        return mode;
    }
    public static void setMode(String mode) {
        AppState.mode = mode;
    }

    private static String extra = "";
    private static String mode = "1";

    public static void setActivity(Activity activity) {
        AppState.activity = activity;
    }

    private static Activity activity;

}
