/* Stand-in for the NetEase IM SDK's obfuscated billing info (avchat.b): the billed duration of a call. */
package com.netease.nimlib.avchat;

public class b_2 {
    private long duration;

    public void a(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
