package com.netease.nimlib.d.b;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.d.b.i_2 (not served): written from the calls the modified SDK copies make. */
public class i_2 {
}
