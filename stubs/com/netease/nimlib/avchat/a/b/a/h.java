package com.netease.nimlib.avchat.a.b.a;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avchat.a.b.a.h (not served): written from the calls the modified SDK copies make. */
public class h {
}
