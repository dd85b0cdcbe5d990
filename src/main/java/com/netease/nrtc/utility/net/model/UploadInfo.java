/*
 * Carries the target and credentials of an upload (token, bucket, object path, expiry and scene)
 * and converts them to and from JSON. fromJsonString parses text with JsonUtils and copies each
 * key into a new instance. toJsonString writes the same fields under the same keys, so a round
 * trip keeps each value. The setters fill token, bucket, object name and expire time when an
 * instance is built in code.
 */
package com.netease.nrtc.utility.net.model;

import com.netease.nrtc.utility.net.util.JsonUtils;

import org.json.JSONObject;

/**
 * 文件上传信息。
 */
public class UploadInfo {
    private String token;
    private String bucket;
    //obj路径
    private String objectName;

    //过期时间
    private int expireTime;

    //场景类型
    private String scene;
    private long fileExpire;

    /**
     * Returns null when the text is not valid JSON, because parseJson yields null and
     * fromJsonObject passes that null through.
     */
    public static UploadInfo fromJsonString(String json) {
        JSONObject jsonObj = JsonUtils.parseJson(json);
        return fromJsonObject(jsonObj);
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    private static JSONObject toJsonObject(UploadInfo info) {
        if (info == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        JsonUtils.putString(obj, "bucket", info.bucket);
        JsonUtils.putString(obj, "token", info.token);
        // Wire keys differ from field names: objectName is stored under "obj", expireTime under
        // "expire" and fileExpire under "file_expire"; fromJsonObject reads the same keys back.
        JsonUtils.putString(obj, "obj", info.objectName);
        JsonUtils.putInt(obj, "expire", info.expireTime);
        JsonUtils.putString(obj, "scene", info.scene);
        JsonUtils.putLong(obj, "file_expire", info.fileExpire);
        return obj;
    }

    public void setExpireTime(int expireTime) {

        this.expireTime = expireTime;
    }

    public static String toJsonString(UploadInfo info) {
        return toJsonObject(info).toString();
    }

    /**
     * A key that is missing or of the wrong type leaves the field at JsonUtils' fallback, which is
     * null for strings and 0 for numbers. For example, {"bucket":"b"} gives token null, expireTime
     * 0 and fileExpire 0.
     */
    private static UploadInfo fromJsonObject(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }

        UploadInfo info = new UploadInfo();
        info.bucket = JsonUtils.getString(jsonObj, "bucket");
        info.token = JsonUtils.getString(jsonObj, "token");
        info.objectName = JsonUtils.getString(jsonObj, "obj");
        info.expireTime = JsonUtils.getInt(jsonObj, "expire");
        info.scene = JsonUtils.getString(jsonObj, "scene");
        info.fileExpire = JsonUtils.getLong(jsonObj, "file_expire");
        return info;
    }
}
