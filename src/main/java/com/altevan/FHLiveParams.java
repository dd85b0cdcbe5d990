/*
 * Event-name strings for live calls and in-session interaction, each equal to its own identifier.
 * The class is Serializable but holds no instance fields, so a serialized instance carries nothing
 * from here; FHLiveClientParams extends it to add more names. As compile-time String constants
 * they are inlined where used, so callers need recompiling after a value changes.
 */
package com.altevan;

import java.io.Serializable;

/**
 * Compare these values with equals or a string switch rather than ==, unless both sides are known
 * to be the same interned literals.
 */
public class FHLiveParams implements Serializable {

    /**
     * Call-phase names cover queueing, refusal, ringing, answer, busy and regain;
     * FHLiveClientParams adds CALL_EVENT_TRANSFER_CLOSE.
     */
    public final static String CALL_EVENT_QUEUE = "CALL_EVENT_QUEUE";
    public final static String CALL_EVENT_REFUSE = "CALL_EVENT_REFUSE";
    public final static String CALL_EVENT_RING = "CALL_EVENT_RING";
    public final static String CALL_EVENT_ANSWER = "CALL_EVENT_ANSWER";
    public final static String CALL_EVENT_BUSY = "CALL_EVENT_BUSY";
    public final static String CALL_EVENT_REGAIN = "CALL_EVENT_REGAIN";

    /**
     * Every name from here on starts with INTERACT_EVENT, so a startsWith("INTERACT_EVENT") test
     * matches all of them, including the bare INTERACT_EVENT further down.
     */
    public final static String INTERACT_EVENT_USER_JOIN = "INTERACT_EVENT_USER_JOIN";
    public final static String INTERACT_EVENT_USER_LEAVE = "INTERACT_EVENT_USER_LEAVE";
    public final static String INTERACT_EVENT_FIRST_FRAME = "INTERACT_EVENT_FIRST_FRAME";
    public final static String INTERACT_EVENT_AUDIO_ON = "INTERACT_EVENT_AUDIO_ON";
    public final static String INTERACT_EVENT_VIDEO_ON = "INTERACT_EVENT_VIDEO_ON";
    public final static String INTERACT_EVENT_VIDEO_STOP = "INTERACT_EVENT_VIDEO_STOP";
    public final static String INTERACT_EVENT_PPT_ON = "INTERACT_EVENT_PPT_ON";
    public final static String INTERACT_EVENT_SCREEN_ON = "INTERACT_EVENT_SCREEN_ON";
    public final static String INTERACT_EVENT_RTC_ERROR = "INTERACT_EVENT_RTC_ERROR";
    public final static String INTERACT_EVENT_NETWORK_STATUS = "INTERACT_EVENT_NETWORK_STATUS";
    public final static String INTERACT_EVENT_NETWORK_QUALITY_ARRAY = "INTERACT_EVENT_NETWORK_QUALITY_ARRAY";
    /**
     * The value is spelled exactly like the identifier, so any code sending or matching this event
     * must use that same spelling.
     */
    public final static String INTERACT_EVENT_MUTE_AVALABLE = "INTERACT_EVENT_MUTE_AVALABLE";
    public final static String INTERACT_EVENT_PAUSE = "INTERACT_EVENT_PAUSE";
    public final static String INTERACT_EVENT_RESUME = "INTERACT_EVENT_RESUME";
    public final static String INTERACT_EVENT_PUSH = "INTERACT_EVENT_PUSH";
    public final static String INTERACT_EVENT_ONUSER_SUBSTREAM_AVAILABLE = "INTERACT_EVENT_ONUSER_SUBSTREAM_AVAILABLE";
    public final static String INTERACT_EVENT_SUBSTREAM_AVAILABLE = "INTERACT_EVENT_SUBSTREAM_AVAILABLE";
    public final static String INTERACT_EVENT_CUSTOMER_ON_SYSTEM_PHONE = "INTERACT_EVENT_CUSTOMER_ON_SYSTEM_PHONE";
    public final static String INTERACT_EVENT_FACE_RECOGNITION = "INTERACT_EVENT_FACE_RECOGNITION";
    public final static String INTERACT_EVENT_TEXT = "INTERACT_EVENT_TEXT";
    public final static String INTERACT_EVENT_BANK_CARD = "INTERACT_EVENT_BANK_CARD";
    public final static String INTERACT_EVENT_CLOSE_CARD = "INTERACT_EVENT_CLOSE_CARD";

    /**
     * INTERACT_EVENT is the bare prefix itself, so an equals test on it matches only this name,
     * while a prefix test on it also catches every more specific name.
     */
    public final static String INTERACT_EVENT = "INTERACT_EVENT";
    public final static String INTERACT_EVENT_UPT_TELLERID = "INTERACT_EVENT_UPT_TELLERID";

    public final static String INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE = "INTERACT_EVENT_UPT_TELLER_VIDEO_TYPE";
    public final static String INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE = "INTERACT_EVENT_UPT_CUSTOMER_VIDEO_TYPE";
    public final static String INTERACT_EVENT_UPT_BOARD_STATE = "INTERACT_EVENT_UPT_BOARD_STATE";
    public final static String INTERACT_EVENT_UPT_BOARD_NOTE_STATE = "INTERACT_EVENT_UPT_BOARD_NOTE_STATE";
    public final static String INTERACT_EVENT_SCREEN_PPT_OFF = "INTERACT_EVENT_SCREEN_PPT_OFF";
    public final static String INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM = "INTERACT_EVENT_IDCARD_NATIONAL_EMBLEM";
    public final static String INTERACT_EVENT_IDCARD_FACE = "INTERACT_EVENT_IDCARD_FACE";
    public final static String INTERACT_EVENT_TELLER_VIDEO_STATE_CHANGE = "INTERACT_EVENT_TELLER_VIDEO_STATE_CHANGE";

    /**
     * INTERACT_EVENT_LOCAL_RECORDING and INTERACT_EVENT_LOCAL_RECORD_BEGIN share the prefix
     * INTERACT_EVENT_LOCAL_RECORD, so a prefix test on that string matches both.
     */
    public final static String INTERACT_EVENT_LOCAL_RECORDING  = "INTERACT_EVENT_LOCAL_RECORDING";

    public final static String INTERACT_EVENT_LOCAL_RECORD_BEGIN = "INTERACT_EVENT_LOCAL_RECORD_BEGIN";
    public final static String INTERACT_EVENT_LOCAL_RECORD_COMPLETE = "INTERACT_EVENT_LOCAL_RECORD_COMPLETE";
    public final static String INTERACT_EVENT_LOCAL_USER_JOIN = "INTERACT_EVENT_LOCAL_USER_JOIN";
    public final static String INTERACT_EVENT_NEW_NOTI_MSG = "INTERACT_EVENT_NEW_NOTI_MSG";

}
