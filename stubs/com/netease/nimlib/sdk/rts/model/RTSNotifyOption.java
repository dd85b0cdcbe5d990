/* Stand-in for the NetEase RTS SDK's RTSNotifyOption: the push text and extra data sent with a session invite. */
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
    public String apnsContent;
    public String extendMessage;
}
