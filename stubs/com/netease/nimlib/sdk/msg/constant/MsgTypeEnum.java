package com.netease.nimlib.sdk.msg.constant;

/* Stand-in for the NetEase IM SDK's MsgTypeEnum: kinds of message. */
public enum MsgTypeEnum {
    undef, text, custom
}
