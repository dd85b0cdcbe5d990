package com.netease.nimlib.avchat.a.c.a;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avchat.a.c.a.n (not served): written from the calls the modified SDK copies make. */
public class n {
}
