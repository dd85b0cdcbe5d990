/*
 * Abstract callback extending FHCallBack that keeps the message and video events abstract and adds
 * transfer and call events, so any concrete subclass must implement all four.
 */
package com.altevan.adviser.tool;

import com.altevan.fhcommon.FHCallBack;

public abstract class FHTellerVideoCallBack extends FHCallBack {
    public FHTellerVideoCallBack() {
    }

    @Override
    public abstract void onMsgEvent(String event, String data);

    @Override
    public abstract void onVideoEvent(String event, String data);

    public abstract void onTransEvent(String event);

    public abstract void onCallEvent(String event, String data);
}
