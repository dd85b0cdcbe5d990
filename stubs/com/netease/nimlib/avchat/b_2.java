package com.netease.nimlib.avchat;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avchat.b_2 (not served): written from the calls the modified SDK copies make. */
public class b_2 {
}
