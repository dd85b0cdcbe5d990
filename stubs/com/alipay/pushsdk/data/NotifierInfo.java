/* Stand-in for mPaaS push SDK's message record: the message key and its data, parcelable into the service Intent. */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONObject;

public class NotifierInfo implements Parcelable {
    private String msgKey;
    private String msgData;

    public NotifierInfo() {
    }

    protected NotifierInfo(Parcel in) {
        msgKey = in.readString();
        msgData = in.readString();
    }

    /**
     * Builds the record from a vendor channel's payload, which carries the same "k" and "bData"
     * fields as a push packet. Returns null when the payload is not such a JSON object.
     */
    public static NotifierInfo create(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            NotifierInfo info = new NotifierInfo();
            info.setMsgKey(jo.optString("k"));
            info.setMsgData(jo.optString("bData"));
            return info;
        } catch (Exception e) {
            LogUtil.e("NotifierInfo.create failed", e);
            return null;
        }
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getMsgData() {
        return msgData;
    }

    public void setMsgData(String msgData) {
        this.msgData = msgData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgKey);
        dest.writeString(msgData);
    }

    public static final Creator<NotifierInfo> CREATOR = new Creator<NotifierInfo>() {
        @Override
        public NotifierInfo createFromParcel(Parcel in) {
            return new NotifierInfo(in);
        }

        @Override
        public NotifierInfo[] newArray(int size) {
            return new NotifierInfo[size];
        }
    };
}
