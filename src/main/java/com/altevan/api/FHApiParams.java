/*
 * String constants, each holding an event or command name. Their values mix camelCase, snake_case
 * (restart_video) and a leading capital (BeforeScreen), so callers must match them exactly as
 * written.
 */
package com.altevan.api;

public class FHApiParams {
    public static final String SPLITSTART = "splitStart";
    public static final String SPLITSTOP = "splitStop";
    public static final String CUS_ON_THE_PHONE = "cusOnThePhone";
    public static final String GET_INVITE_CODE = "getInviteCode";
    public static final String SET_LANGUAGE = "setLanguage";
    public static final String MUTE_REMOTE_AUDIO = "muteRemoteAudio";
    public static final String TELLER_FINISH_LAST_SESSION = "tellerFinishLastSession";
    public static final String AUTO_FOCUS = "autoFocus";
    public static final String RESTART_VIDEO = "restart_video";
    public static final String a = "a";
    public static final String LEAVE_ROOM = "leaveRoom";

    public static final String GETCOORDINATE="getCoordinate";

    public static final String BEFORE_SCREEN="BeforeScreen";

    public FHApiParams() {
    }
}
