/* Stand-in for the NetEase AVChat SDK's AVChatNotifyOption: the extra text sent with a call. */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatNotifyOption implements Serializable {
    public String extendMessage;
}
