/*
 * Concrete FHTellerVideoCallBack whose five overridden callbacks all have empty bodies, so an
 * instance receives each event and ignores it; it also carries int status codes in the 1001–1004
 * and 1200–1203 ranges.
 */
package com.altevan.bank;

import com.altevan.adviser.tool.FHTellerVideoCallBack;

public class FHBankCallBack extends FHTellerVideoCallBack {

    /**
     * These status codes are static but not final, so any caller can reassign them.
     */
    public static int FH_VIDEO_INTERNET_ERROR = 1001;
    public static int FH_VIDEO_END = 1002;
    public static int FH_VIDEO_ERROR = 1003;
    public static int FH_VIDEO_NEW_NOTI = 1004;
    public static int FH_VIDEO_SUCCESS = 1200;
    public static int FH_VIDEO_MSG = 1201;
    public static int FH_VIDEO_TRAN = 1203;

    @Override
    public void onEvent(int CALL_STATUS, String errorMsg) {
    }

    @Override
    public void onVideoEvent(String callType, String data) {
    }

    @Override
    public void onMsgEvent(String status, String errorMsg) {
    }

    @Override
    public void onTransEvent(String transData) {

    }

    @Override
    public void onCallEvent(String CALL_STATUS, String callstatus) {
    }
}
