package com.bravaza.mobilehub.launcher.utils;

/**
 * Static twin of NoMoreClickListener for code that checks by hand.
 */
public class NoMoreClickUtils {

    //两次点击之间的间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller in the process.
     */
    private static long lastClickTime = 0;

    /**
     * @return true when the click is accepted, false when it follows an accepted click within
     * MIN_CLICK_DELAY_TIME
     */
    public static synchronized boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // Strictly greater: after a click at 0 ms, one at 1000 ms is rejected and one at 1001 ms
        // is accepted.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }
}
