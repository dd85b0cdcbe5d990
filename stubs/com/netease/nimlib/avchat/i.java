package com.netease.nimlib.avchat;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avchat.i (not served): written from the calls the modified SDK copies make. */
public class i {
}
