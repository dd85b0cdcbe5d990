/* Stand-in for the NetEase IM SDK's obfuscated call record (avchat.i): one call's members, type, state, times and duration, kept as the attachment of a call message. */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class i {
    private long chatId;
    private AVChatType type = AVChatType.UNKNOWN;
    private AVChatRecordState state = AVChatRecordState.Missed;
    private List<String> members = new ArrayList<>();
    private String extendMessage;
    private long startTime;
    private long connectTime;
    private long endTime;
    private int duration;
    private long time;

    /** A record from its JSON form; bad or missing text gives null. */
    public static i b(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            i r = new i();
            r.chatId = o.optLong("channel");
            r.type = AVChatType.typeOfValue(o.optInt("type"));
            r.state = AVChatRecordState.values()[Math.max(0, Math.min(AVChatRecordState.values().length - 1, o.optInt("status")))];
            r.duration = o.optInt("duration");
            return r;
        } catch (JSONException e) {
            return null;
        }
    }

    public void a(AVChatType type) { this.type = type; }

    public void a(List<String> members) { this.members = members; }

    public void a(AVChatRecordState state) { this.state = state; }

    public void a(String extendMessage) { this.extendMessage = extendMessage; }

    public void a(int duration) { this.duration = duration; }

    public void b(long startTime) { this.startTime = startTime; }

    public long b() { return chatId; }

    public void c(long chatId) { this.chatId = chatId; }

    public long c() { return startTime; }

    public void d(long connectTime) { this.connectTime = connectTime; }

    /** Marks the call ended now and works out its duration from the connect time. */
    public void d() {
        endTime = System.currentTimeMillis();
        if (duration == 0 && connectTime > 0) {
            duration = (int) ((endTime - connectTime) / 1000);
        }
    }

    /** True once the call has been ended. */
    public boolean e() { return endTime > 0; }

    public int getDuration() { return duration; }

    public AVChatRecordState getState() { return state; }
}
