package com.netease.nimlib.d.d;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.d.d.a_2 (not served): written from the calls the modified SDK copies make. */
public class a_2 {
}
