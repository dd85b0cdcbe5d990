package com.netease.nimlib;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.c_2 (not served): written from the calls the modified SDK copies make. */
public class c_2 {
}
