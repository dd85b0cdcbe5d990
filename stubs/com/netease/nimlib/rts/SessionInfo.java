package com.netease.nimlib.rts;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.rts.SessionInfo (not served): written from the calls the modified SDK copies make. */
public class SessionInfo {
}
