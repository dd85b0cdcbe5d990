/* Stand-in for the NetEase signalling SDK's InviteAckStatus: an invitee's answer. */
package com.netease.nimlib.sdk.avsignalling.constant;

public enum InviteAckStatus {
    REJECT, ACCEPT
}
