/* Stand-in for the NetEase IM SDK's RequestPriority: how soon a request is sent. */
package com.netease.nimlib.protocol.priority;

public enum RequestPriority {
    LOW, DEFAULT, HIGH
}
