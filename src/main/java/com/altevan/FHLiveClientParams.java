/*
 * Adds client-side event names to the inherited FHLiveParams set and builds two web page URLs from
 * the current server base.
 */
package com.altevan;

import com.altevan.fhcommon.bean.URLCons;

/**
 * Extending FHLiveParams makes every inherited CALL_EVENT_ and INTERACT_EVENT_ constant reachable
 * through this class as well; each string here equals its own name.
 */
public class FHLiveClientParams extends FHLiveParams {
    public final static String INTERACT_EVENT_FUNCTION_SELECT = "INTERACT_EVENT_FUNCTION_SELECT";
    public final static String INTERACT_EVENT_SUBTITLES = "INTERACT_EVENT_SUBTITLES";
    public final static String INTERACT_EVENT_LIVING_CHECK = "INTERACT_EVENT_LIVING_CHECK";
    public final static String INTERACT_EVENT_LIVING_CHECK_RESULT = "INTERACT_EVENT_LIVING_CHECK_RESULT";
    public final static String INTERACT_EVENT_SCREEN_START = "INTERACT_EVENT_SCREEN_START";
    public final static String INTERACT_EVENT_SCREEN_STOP = "INTERACT_EVENT_SCREEN_STOP";
    public final static String INTERACT_EVENT_DISPLAY_WEB = "INTERACT_EVENT_DISPLAY_WEB";
    public final static String INTERACT_EVENT_HIDE_WEB  = "INTERACT_EVENT_HIDE_WEB";
    public final static String INTERACT_EVENT_SHOW_TIP = "INTERACT_EVENT_SHOW_TIP";
    public final static String INTERACT_EVENT_HIDE_TIP = "INTERACT_EVENT_HIDE_TIP";
    public final static String INTERACT_EVENT_DEFAULT  = "INTERACT_EVENT_DEFAULT";

    public final static String USER_EVENT_DETECT_FACE = "USER_EVENT_DETECT_FACE";
    public final static String USER_EVENT_DETECT_LIGHT = "USER_EVENT_DETECT_LIGHT";

    public final static String SESSION_EVENT_CLOSE = "SESSION_EVENT_CLOSE";
    public final static String CALL_EVENT_TRANSFER_CLOSE = "CALL_EVENT_TRANSFER_CLOSE";




    /**
     * Both path fragments start with '/', so the server base must not end in a slash;
     * selectFunction ends in "data=", so any data value has to be appended after the returned URL.
     */
    private static String selectFunction = "/AI-web/#/selectEnd?data=";
    private static String subtitleUrl = "/AI-web/#/subtitle";
    /** 功能选择网页url*/
    public static String getSelectFunctionUrl() {
        // URLCons.getServer() is read on every call, so a server change takes effect at once; with
        // base B the result is B + "/AI-web/#/selectEnd?data=".
        return URLCons.getServer() + selectFunction;
    }


    /** 字幕网页URL */
    public static String getAiMsgUrl(){
        return URLCons.getServer() + subtitleUrl;
    }

}
