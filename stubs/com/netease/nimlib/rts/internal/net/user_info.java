/* Stand-in for the NetEase RTS SDK's user_info: a member that joined the channel. */
package com.netease.nimlib.rts.internal.net;

public class user_info {
    public long clientid;
}
