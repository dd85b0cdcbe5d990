/*
 * Defines the string event names used for teller notifications: three category names, then the
 * specific call, transfer, session and user events within them.
 */
package com.altevan;

public class FHLiveTellerParams extends FHLiveParams {

    /**
     * Category names; the specific event constants below reuse each category name as their prefix,
     * e.g. CALL_EVENT_INVITE under CALL_EVENT.
     */
    public static final String USER_EVENT = "USER_EVENT";//用户相关的操作
    public static final String SESSION_EVENT = "SESSION_EVENT";//会话相关的操作
    public static final String CALL_EVENT = "CALL_EVENT";//呼入呼出相关操作

    //通话事件
    public static final String CALL_EVENT_INVITE_ANSWER = "CALL_EVENT_INVITE_ANSWER";//应答
    public static final String CALL_EVENT_INVITE_REFUSE = "CALL_EVENT_INVITE_REFUSE";//挂断
    public static final String CALL_EVENT_INVITE_CANCEL = "CALL_EVENT_INVITE_CANCEL";//取消
    public static final String CALL_EVENT_INVITE = "CALL_EVENT_INVITE";//客户呼入
    public static final String CALL_EVENT_CALLIN = "CALL_EVENT_CALLIN";//坐席呼入
    /**
     * Its value equals SESSION_EVENT_CUSTOMER_LEAVE, so a string comparison against either
     * constant matches both events.
     */
    public static final String CALL_EVENT_CALLIN_CANCEL = "SESSION_EVENT_CUSTOMER_LEAVE";//取消呼入(目前暂还使用客户离开事件)

    //转移事件
    public static final String CALL_EVENT_TRANSFER_CANCEL = "CALL_EVENT_TRANSFER_CANCEL";//发起端取消
    public static final String CALL_EVENT_TRANSFER_ANSWER = "CALL_EVENT_TRANSFER_ANSWER";
    public static final String CALL_EVENT_TRANSFER_REFUSE = "CALL_EVENT_TRANSFER_REFUSE";
    public static final String CALL_EVENT_TRANSFER_CLOSE = "CALL_EVENT_TRANSFER_CLOSE";//接收端断开
    public static final String CALL_EVENT_TRANSFER = "CALL_EVENT_TRANSFER";//转接邀请通知

    //会话相关的操作
    public static final String SESSION_EVENT_CUSTOMER_LEAVE = "SESSION_EVENT_CUSTOMER_LEAVE";//客户离开
    public static final String SESSION_EVENT_TELLER_CLOSE = "SESSION_EVENT_TELLER_CLOSE";//坐席挂断/取消

    //用户相关的操作
    public static final String USER_EVENT_STATE_CHANGE = "USER_EVENT_STATE_CHANGE";
    public static final String USER_EVENT_CHANGE_NOTICE = "USER_EVENT_CHANGE_NOTICE";
    public static final String USER_EVENT_KICK_OUT = "USER_EVENT_KICK_OUT";
    public static final String USER_EVENT_RELOGIN = "USER_EVENT_RELOGIN";

}
