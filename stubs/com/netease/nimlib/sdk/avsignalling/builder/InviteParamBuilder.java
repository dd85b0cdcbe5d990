package com.netease.nimlib.sdk.avsignalling.builder;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder (not served): written from the calls the modified SDK copies make. */
public class InviteParamBuilder {
}
