package com.netease.nimlib.avsignalling.plugin;

/* Stand-in for the NetEase IM SDK's com.netease.nimlib.avsignalling.plugin.SignallingInteract (not served): written from the calls the modified SDK copies make. */
public class SignallingInteract {
}
