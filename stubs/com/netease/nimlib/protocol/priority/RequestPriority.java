package com.netease.nimlib.protocol.priority;

/* Stand-in for the NetEase IM SDK's RequestPriority: how soon a request is sent. */
public enum RequestPriority {
    LOW, DEFAULT, HIGH
}
