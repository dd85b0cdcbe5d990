/* Stand-in for the NetEase signalling SDK's MemberInfo: a channel member's account, uid and join/expire times, read from the server's member JSON. */
package com.netease.nimlib.sdk.avsignalling.model;

import org.json.JSONObject;

import java.io.Serializable;

public class MemberInfo implements Serializable {
    private final String accountId;
    private final long uid;
    private final long createTimestamp;
    private final long expireTimestamp;

    public MemberInfo(JSONObject json) {
        accountId = json.optString("accid", null);
        uid = json.optLong("uid");
        createTimestamp = json.optLong("createTime");
        expireTimestamp = json.optLong("expireTime");
    }

    public String getAccountId() {
        return accountId;
    }

    public long getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return accountId + "/" + uid;
    }
}
