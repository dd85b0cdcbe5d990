package com.netease.nimlib.q;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.q.h (not served): written from the calls the modified SDK copies make. */
public class h {
}
