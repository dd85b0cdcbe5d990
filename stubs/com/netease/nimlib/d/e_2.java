package com.netease.nimlib.d;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.d.e_2 (not served): written from the calls the modified SDK copies make. */
public class e_2 {
}
