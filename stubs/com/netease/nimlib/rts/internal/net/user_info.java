package com.netease.nimlib.rts.internal.net;

/* Stand-in for the NetEase RTS SDK's user_info: a member that joined the channel. */
public class user_info {
    public long clientid;
}
