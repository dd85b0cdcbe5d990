/*
 * Routes notifications through the default EventBus. postAsy wraps its arguments in FHAsyEvent and
 * postUi wraps them in FHUiEvent, so a subscriber picks a stream by the event class its handler
 * accepts. register and unRegister ignore null and can be called repeatedly.
 */
package com.altevan.fhcommon.utils;

import com.altevan.fhcommon.bean.FHAsyEvent;
import com.altevan.fhcommon.bean.FHUiEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 软件消息通知类
 */
public class FHPEEvent {
    private static void post(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void postAsy(String event, String data) {
        post(new FHAsyEvent(event, data));
    }

    public static void postUi(String event, String data) {
        post(new FHUiEvent(event, data));
    }

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber is registered twice, so the isRegistered check lets
        // callers call register more than once without failing.
        if (subscriber != null && !EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (subscriber != null && EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void postAsy(String event, String message, Object data) {
        post(new FHAsyEvent(event, message, data));
    }

    public static void postUi(String event, String message, Object data) {
        post(new FHUiEvent(event, message, data));
    }

    public static void postAsy(String event, Object data) {
        post(new FHAsyEvent(event, data));
    }

    public static void postUi(String event, Object data) {
        post(new FHUiEvent(event, data));
    }
}
