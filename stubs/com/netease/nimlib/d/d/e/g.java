package com.netease.nimlib.d.d.e;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.d.d.e.g (not served): written from the calls the modified SDK copies make. */
public class g {
}
