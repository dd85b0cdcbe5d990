package com.netease.nimlib.sdk.avsignalling.builder;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.builder.CallParamBuilder (not served): written from the calls the modified SDK copies make. */
public class CallParamBuilder {
}
