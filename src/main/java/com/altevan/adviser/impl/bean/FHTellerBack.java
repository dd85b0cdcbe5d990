/*
 * A lazily created singleton that fans out call, session, user, interact, message, video and
 * transfer events to up to three registered receivers. Each receiver is set independently and may
 * be null. The add methods first notify the teller listener or video callback directly. Then they
 * route the same event to the FHLiveCallBack by the event name's prefix: CALL_EVENT,
 * SESSION_EVENT, USER_EVENT or INTERACT_EVENT. The methods differ in what happens to unmatched
 * names. addCallEvent treats them as call events, addEvent as interact events, and addVideoEvent
 * as session events. addVideoCallEvent drops them, and addMsgEvent forwards only
 * INTERACT_EVENT_TEXT. A USER_EVENT_KICK_OUT passed to addEvent also tears down the adviser, live
 * session and business state before anyone is told.
 */
package com.altevan.adviser.impl.bean;

import com.altevan.FHLiveCallBack;
import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.AdviserManager;
import com.altevan.adviser.tool.FHTellerLisenter;
import com.altevan.adviser.tool.FHTellerVideoCallBack;
import com.altevan.busi.BusiManager;
import com.altevan.core.LiveSessionManager;
import com.altevan.fhcommon.utils.StringUtil;

public class FHTellerBack {

   private static FHTellerBack instance;

   private FHLiveCallBack liveCallBack;

   private FHTellerVideoCallBack videoCallBack;

   private FHTellerLisenter lisenter;

    /**
     * Creates the instance on first call; there is no locking here, unlike AdviserSession.
     */
    public static FHTellerBack getInstance() {
        if (instance == null) {
            instance = new FHTellerBack();
        }
        return instance;
    }

    //普通通话事件回调通知
    public void addCallEvent(String eventName, String msg) {
        // Null or empty names are ignored. Otherwise the listener hears every event, and the live
        // callback gets it routed by prefix. For example, "SESSION_EVENT_END" goes to
        // onSessionEvent, and a name matching no prefix goes to onCallEvent.
        if (StringUtil.isEmpty(eventName)) {
            return;
        }


        if (lisenter != null) {
            lisenter.onCallEvent(eventName, msg);
        }

        if (liveCallBack == null) {
            return;
        }

        if (eventName.startsWith("CALL_EVENT")) {
            addLiveCallEvent(eventName, msg);
        } else if (eventName.startsWith("SESSION_EVENT")) {
            addLiveSessionEvent(eventName, msg);
        } else if (eventName.startsWith("USER_EVENT")) {
            addLiveUserEvent(eventName, msg);
        } else if (eventName.startsWith("INTERACT_EVENT")) {
            addLiveInteractEvent(eventName, msg);

        } else {
            addLiveCallEvent(eventName, msg);
        }

    }


    //视频通话事件回调通知
    public void addVideoCallEvent(String eventName, String msg) {
        // Same routing as addCallEvent, except the first receiver is the video callback. A name
        // matching no prefix reaches only that callback and is never passed to the live callback.
        if (StringUtil.isEmpty(eventName)) {
            return;
        }

        if (videoCallBack != null) {
            videoCallBack.onCallEvent(eventName, msg);
        }


        if (liveCallBack == null) {
            return;
        }

        if (eventName.startsWith("CALL_EVENT")) {
            addLiveCallEvent(eventName, msg);
        } else if (eventName.startsWith("SESSION_EVENT")) {
            addLiveSessionEvent(eventName, msg);
        } else if (eventName.startsWith("USER_EVENT")) {
            addLiveUserEvent(eventName, msg);
        } else if (eventName.startsWith("INTERACT_EVENT")) {
            addLiveInteractEvent(eventName, msg);

        }


    }

    //普通通话消息回调通知
    public void addMsgEvent(String eventName, String msg) {
        // Every message reaches the video callback. Only INTERACT_EVENT_TEXT is also sent on as a
        // live interact event, and addLiveInteractEvent itself skips a null live callback.
        if (StringUtil.isEmpty(eventName)) {
            return;
        }
        if (videoCallBack != null) {
            videoCallBack.onMsgEvent(eventName, msg);
        }

        switch (eventName) {
            case "INTERACT_EVENT_TEXT":
                addLiveInteractEvent(eventName, msg);
                break;

        }

    }


    //普通通话信息回调通知
    public void addEvent(String eventName, String param) {
        // The kick-out teardown runs before the listener and live callback are notified, so they
        // observe the event after AdviserManager is destroyed and the live session logged out.
        if (StringUtil.isEmpty(eventName)) {
            return;
        }
        if (eventName.equals("USER_EVENT_KICK_OUT")) {
            AdviserManager.getInstance().destroy();
            LiveSessionManager.getInstance().logout();
            BusiManager.getInstance().handleKickOut(FHTellerParams.getmContext());
        }
        if (lisenter != null) {
            lisenter.onEvent(eventName, param);
        }

        if (liveCallBack == null) {
            return;
        }

        if (eventName.startsWith("CALL_EVENT")) {
            addLiveCallEvent(eventName, param);
        } else if (eventName.startsWith("SESSION_EVENT")) {
            addLiveSessionEvent(eventName, param);
        } else if (eventName.startsWith("USER_EVENT")) {
            addLiveUserEvent(eventName, param);
        } else {
            addLiveInteractEvent(eventName, param);

        }

    }

    //普通通话信息回调通知
    public void addVideoEvent(String eventName, String param) {
        // A "notification" event whose param starts with "confirm" reaches only the video
        // callback. Any other "notification" is also kept from the live callback. Names matching
        // no prefix become session events. param is read only when eventName is "notification",
        // and then it must not be null.
        if (StringUtil.isEmpty(eventName)) {
            return;
        }

        if (videoCallBack != null) {
            videoCallBack.onVideoEvent(eventName, param);
        }

        if (liveCallBack == null) {
            return;
        }
        if(eventName.equals("notification")&&param.startsWith("confirm")){
            return;
        }
        if (eventName.startsWith("CALL_EVENT")) {
            addLiveCallEvent(eventName, param);
        } else if (eventName.startsWith("SESSION_EVENT")) {
            addLiveSessionEvent(eventName, param);
        } else if (eventName.startsWith("USER_EVENT")) {
            addLiveUserEvent(eventName, param);
        } else if (eventName.startsWith("INTERACT_EVENT")) {
            addLiveInteractEvent(eventName, param);

            //视讯事件
        } else if (eventName.equals("notification")) {
            return;
        } else {
            addLiveSessionEvent(eventName, param);
        }

    }

    /**
     * Has no name check: info is passed to both callbacks as given, including null or empty.
     */
    public void addTransEvent(String info) {
        if (videoCallBack != null) {
            videoCallBack.onTransEvent(info);
        }

        if (liveCallBack != null) {
            liveCallBack.onTransEvent(info);
        }
    }

    /**
     * These four helpers each check for a live callback and a non-empty name, so they are safe to
     * call directly.
     */
    public void addLiveUserEvent(String eventName, String msg) {

        if (liveCallBack != null && !StringUtil.isEmpty(eventName)) {
            liveCallBack.onUserEvent(eventName, msg);
        }

    }

    public void addLiveSessionEvent(String eventName, String msg) {
        if (liveCallBack != null && !StringUtil.isEmpty(eventName)) {
            liveCallBack.onSessionEvent(eventName, msg);
        }
    }

    public void addLiveCallEvent(String eventName, String msg) {

        if (liveCallBack != null && !StringUtil.isEmpty(eventName)) {
            liveCallBack.onCallEvent(eventName, msg);
        }

    }

    public void addLiveInteractEvent(String eventName, String msg) {
        if (liveCallBack != null && !StringUtil.isEmpty(eventName)) {
            liveCallBack.onInteractEvent(eventName, msg);
        }
    }

    public void setLiveCallBack(FHLiveCallBack liveCallBack) {
        this.liveCallBack = liveCallBack;
    }

    public void setVideoCallBack(FHTellerVideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public void setLisenter(FHTellerLisenter lisenter) {
        this.lisenter = lisenter;
    }


}
