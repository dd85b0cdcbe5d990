/* Stand-in for the NetEase RTS SDK's auth_result: the link server's answer to a login. */
package com.netease.nimlib.rts.internal.net;

public class auth_result {
    public int code;
    public String filePath;
    public String fileName;
}
