/* Stand-in for the NetEase IM SDK's obfuscated response base (d.d.a): the request it answers, the command, its result code and whether it came from the offline queue. */
package com.netease.nimlib.d.d;

public class a_2 {
    protected Object request;
    protected byte command;
    protected int code = 200;
    protected boolean offline;

    public Object getRequest() {
        return request;
    }

    /** The command id. */
    public byte q() {
        return command;
    }

    /** True on success (code 200). */
    public boolean n() {
        return code == 200;
    }

    /** True when the response was queued while offline. */
    public boolean o() {
        return offline;
    }
}
