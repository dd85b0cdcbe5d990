/*
 * Holds one push message: create() fills it from a JSON string, the Parcel constructor and
 * writeToParcel carry it between components, and getExtensionsObj parses the raw extensions JSON
 * into a cached Extensions object on first use. Unless the data is flagged as B data, create moves
 * the tracking keys listed in analyticsKeys out of params into a separate analytics JSON string.
 */
package com.alipay.pushsdk.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PUSH消息结构.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
public class MPPushMsg implements Parcelable {

    /**
     * Set from the msgKey argument of create, while customId takes the JSON "id" field.
     */
    protected String id;

    protected boolean silent;

    protected String title;

    protected String content;

    protected String action;

    protected String url;

    /**
     * optInt yields 0 when the JSON has no pushStyle.
     */
    protected int pushStyle;

    protected String iconUrl;

    protected String imageUrl;

    protected String customId;

    /**
     * 非埋点参数
     */
    protected String params;

    /**
     * 埋点参数
     */
    protected String analytics;

    /**
     * Raw JSON text; only getExtensionsObj reads its revoke and msg_key fields.
     */
    protected String extensions;

    /**
     * 拓展消息字段缓存
     */
    protected Extensions extensionsCache;

    /**
     * When isBData is false, each of these keys is moved from params to analytics; a key missing
     * from params is not added, since JSONObject.put with a null value removes the mapping.
     */
    private static String[] analyticsKeys = {
            "ALIMpsTaskId",
            "ALIMpsChannel",
            "ALIMpsPushType",
            "ALIMpsTemplateCode",
            "ALIMpsScene"
    };

    /**
     * Used only by create, so an unfilled message has null strings, false and 0.
     */
    private MPPushMsg() {
    }

    /**
     * 拷贝构造函数，不包括扩展字段
     * @param msg
     */
    protected MPPushMsg(MPPushMsg msg) {
        // Neither extensions nor its cache is copied, so a copy's getExtensionsObj returns a
        // default Extensions with revoke 0.
        this.id = msg.id;
        this.silent = msg.silent;
        this.title = msg.title;
        this.content = msg.content;
        this.action = msg.action;
        this.url = msg.url;
        this.pushStyle = msg.pushStyle;
        this.iconUrl = msg.iconUrl;
        this.imageUrl = msg.imageUrl;
        this.customId = msg.customId;
        this.params = msg.params;
        this.analytics = msg.analytics;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public boolean isActionDeepLink() {
        // Exact match on "1"; TextUtils.equals treats a null action as not equal, so null gives
        // false.
        return TextUtils.equals(action, "1");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPushStyle() {
        return pushStyle;
    }

    public void setPushStyle(int pushStyle) {
        this.pushStyle = pushStyle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getAnalytics() {
        return analytics;
    }

    public void setAnalytics(String analytics) {
        this.analytics = analytics;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        // The parsed cache is built once and this setter does not clear it.
        this.extensions = extensions;
    }

    /**
     * 获取拓展消息字段
     * @return
     */
    public Extensions getExtensionsObj() {
        // Built on the first call only; for {"revoke":1,"msg_key":"k1"} it yields isRevoke true
        // and revokeMsgId "k1", while empty or unparsable text leaves revoke 0 and revokeMsgId
        // null.
        if (extensionsCache == null) {
            extensionsCache = new Extensions();
            try {
                //如果不传则extensionsCache为默认值
                if (!TextUtils.isEmpty(extensions)) {
                    JSONObject jo = new JSONObject(extensions);
                    extensionsCache.setRevoke(jo.optInt("revoke"));
                    extensionsCache.setRevokeMsgId(jo.optString("msg_key"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return extensionsCache;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
     * added to the other at the same position; extensionsCache is not carried and is rebuilt
     * lazily.
     */
    protected MPPushMsg(Parcel in) {
        id = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false.
        silent = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
        action = in.readString();
        url = in.readString();
        pushStyle = in.readInt();
        iconUrl = in.readString();
        imageUrl = in.readString();
        customId = in.readString();
        params = in.readString();
        analytics = in.readString();
        extensions = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (silent ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(action);
        dest.writeString(url);
        dest.writeInt(pushStyle);
        dest.writeString(iconUrl);
        dest.writeString(imageUrl);
        dest.writeString(customId);
        dest.writeString(params);
        dest.writeString(analytics);
        dest.writeString(extensions);
    }

    public static final Parcelable.Creator<MPPushMsg> CREATOR = new Parcelable.Creator<MPPushMsg>() {
        @Override
        public final MPPushMsg createFromParcel(Parcel parcel) {
            return readMsg(parcel);
        }

        private MPPushMsg readMsg(Parcel in) {
            return new MPPushMsg(in);
        }

        @Override
        public final MPPushMsg[] newArray(int i) {
            return newMsgArray(i);
        }

        private MPPushMsg[] newMsgArray(int size) {
            return new MPPushMsg[size];
        }
    };

    public static MPPushMsg create(String msgData, String msgKey) {
        return create(msgData, msgKey, false);
    }

    /**
     * Never returns null: empty msgData or any exception during parsing gives a new message with
     * all fields unset.
     */
    public static MPPushMsg create(String msgData, String msgKey, boolean isBData) {
        MPPushMsg dPushMsg = null;
        if (!TextUtils.isEmpty(msgData)) {
            try {
                JSONObject jo = new JSONObject(msgData);

                dPushMsg = new MPPushMsg();
                dPushMsg.id = msgKey;
                // optString returns "" for absent keys, so a parsed message has empty strings
                // where the fallback message has nulls.
                dPushMsg.silent = jo.optBoolean("silent");
                dPushMsg.title = jo.optString("title");
                dPushMsg.content = jo.optString("content");
                dPushMsg.action = jo.optString("action");
                dPushMsg.url = jo.optString("url");
                dPushMsg.pushStyle = jo.optInt("pushStyle");
                dPushMsg.iconUrl = jo.optString("iconUrl");
                dPushMsg.imageUrl = jo.optString("imageUrl");
                dPushMsg.customId = jo.optString("id");
                dPushMsg.extensions = jo.optString("extensions");

                String params = jo.optString("params");
                if (isBData) {
                    dPushMsg.params = params;
                } else {
                    // Here params must itself be JSON object text; when "params" is absent
                    // optString gives "", the JSONObject constructor throws, and the whole message
                    // falls back to empty.
                    JSONObject paramsJo = new JSONObject(params);
                    JSONObject analyticsJo = new JSONObject();

                    // For params {"ALIMpsTaskId":"t1","a":"b"}, params becomes {"a":"b"} and
                    // analytics becomes {"ALIMpsTaskId":"t1"}.
                    for (String key : analyticsKeys) {
                        Object value = paramsJo.remove(key);
                        analyticsJo.put(key, value);
                    }

                    dPushMsg.params = paramsJo.toString();
                    dPushMsg.analytics = analyticsJo.toString();
                }
            } catch (Exception e) {
                LogUtil.e("create MPPushMsg error: ", e);
                // a failed parse yields an empty message, not a partly filled one
                dPushMsg = null;
            }
        }
        if (dPushMsg == null){
            dPushMsg = new MPPushMsg();
        }
        return dPushMsg;
    }

    @Override
    public String toString() {
        return "MPPushMsg{" +
                "id='" + id + '\'' +
                ", silent=" + silent +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", action='" + action + '\'' +
                ", url='" + url + '\'' +
                ", pushStyle=" + pushStyle +
                ", iconUrl='" + iconUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", customId='" + customId + '\'' +
                ", params='" + params + '\'' +
                ", analytics='" + analytics + '\'' +
                ", extensions='" + extensions + '\'' +
                '}';
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-rome-pushsdk")
    public static final class Extensions {
        private int revoke;

        /**
         * 需要撤销的消息ID
         */
        private String revokeMsgId;

        public final void setRevoke(int revoke) {
            this.revoke = revoke;
        }

        public final boolean isRevoke() {
            // Only the value 1 counts; the default 0 or any other number means no revoke.
            return revoke == 1;
        }

        public final String getRevokeMsgId() {
            return revokeMsgId;
        }

        public final void setRevokeMsgId(String msgId) {
            this.revokeMsgId = msgId;
        }

        @Override
        public final String toString() {
            return "Extensions{" +
                    "revoke=" + revoke +
                    ", revokeMsgId='" + revokeMsgId + '\'' +
                    '}';
        }
    }
}
