/*
 * Passes a click to onNoDoubleClick only when more than MIN_CLICK_DELAY_TIME (1000 ms) has passed
 * since this listener's last accepted click; rejected clicks leave lastClickTime unchanged.
 */
package com.bravaza.mobilehub.enterprisebundle.utils;

import android.view.View;

import java.util.Calendar;

public abstract class NoMoreClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    protected abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
