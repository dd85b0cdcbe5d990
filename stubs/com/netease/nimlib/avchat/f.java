package com.netease.nimlib.avchat;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avchat.f (not served): written from the calls the modified SDK copies make. */
public class f {
}
