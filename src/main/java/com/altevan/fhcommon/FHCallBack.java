/*
 * Serializable base callback whose event hooks are all no-ops, so subclasses override only the
 * ones they use. It also holds the integer codes passed to onEvent(int, String).
 */
package com.altevan.fhcommon;

import java.io.Serializable;

public abstract class FHCallBack implements Serializable {

    /**
     * These codes are public non-final statics, so they are read at call time. FHStringCallBack
     * compares against FH_VIDEO_SUCCESS.
     */
    public static int FH_VIDEO_INTERNET_ERROR = 1001;
    public static int FH_VIDEO_END = 1002;
    public static int FH_VIDEO_ERROR = 1003;
    public static int FH_VIDEO_SYSTEM_ERROR = 1004;

    public static int FH_VIDEO_430_ERROR = 430;

    public static int FH_VIDEO_SUCCESS = 1200;
    public static int FH_VIDEO_MSG = 1201;
    public static int FH_VIDEO_TRAN = 1203;
    public static int FH_VIDEO_IMG = 1204;
    public static int FH_LOGIN_SUCCESS = 1205;

    public static int FH_START_SUCCESS = 1220;
    public static int FH_ON_AVRECORDING_COMPLETION  = 1221;
    public static int FH_ON_AVRECORDING_ERROR = 1401;

    /**
     * FHStringCallBack calls this with one of the codes above and a message.
     */
    public void onEvent(int what, String data) {

    }

    public void onEvent(String what, String msg) {

    }

    public void onHttpEvent(String event, String data) {

    }

    public void onVideoEvent(String event, String data) {

    }

    public void onMsgEvent(String event, String data) {

    }

}
