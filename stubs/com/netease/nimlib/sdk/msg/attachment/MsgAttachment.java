package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/* Stand-in for the NetEase IM SDK's MsgAttachment: a custom message body that writes itself as JSON. */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
