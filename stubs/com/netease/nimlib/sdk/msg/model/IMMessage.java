/* Stand-in for the NetEase IM SDK's IMMessage: one received message. */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
    String getContent();

    String getFromAccount();

    long getTime();

    MsgTypeEnum getMsgType();
}
