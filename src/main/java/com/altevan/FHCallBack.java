/*
 * Base callback for video sessions: it supplies integer status codes and gives each inherited
 * event hook an empty body, so a subclass overrides only the hooks it needs and the rest ignore
 * their events.
 */
package com.altevan;

public abstract class FHCallBack extends com.altevan.fhcommon.FHCallBack {
    /**
     * The codes are static but not final, so they are not compile-time constants and cannot be
     * case labels in a switch; FH_VIDEO_430_ERROR sits outside the 1000-range the others use.
     */
    public static int FH_VIDEO_END = 1002;
    public static int FH_VIDEO_ERROR = 1003;
    public static int FH_VIDEO_SYSTEM_ERROR = 1004;
    public static int FH_VIDEO_IMG = 1204;
    public static int FH_VIDEO_430_ERROR = 430;

    public static int FH_LOGIN_SUCCESS = 1205;
    public static int FH_VIDEO_INTERNET_ERROR = 1001;
    public static int FH_VIDEO_SUCCESS = 1200;//双向视频接通
    public static int FH_VIDEO_MSG = 1201;
    public static int FH_VIDEO_TRAN =  1203;//机器转人工
    public static int FH_START_SUCCESS = 1220;//开始录制
    public static int FH_ON_AVRECORDING_COMPLETION = 1221;//录制完毕
    public static int FH_ON_AVRECORDING_ERROR = 1401;//录制错误

    @Override
    public void onEvent(String event, String message) {

    }
    @Override
    public void onEvent(int error, String message) {

    }

    @Override
    public void onMsgEvent(String event, String message) {
    }

    /**
     *
     * @param event 方法名
     * @param message 数据
     */
    @Override
    public void onHttpEvent(String event, String message) {
    }

    @Override
    public void onVideoEvent(String event, String message) {
    }
}
