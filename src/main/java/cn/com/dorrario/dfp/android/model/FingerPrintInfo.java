/*
 * Holds a device fingerprint string, its expiry value and an optional UDID, read from a JSON
 * object by fromJson. The "dfp" and "exp" keys are required, "exp" arrives as a string and is
 * parsed to a long, and UDID is kept only when present and non-empty. Fields are set only by the
 * constructors.
 */
package cn.com.dorrario.dfp.android.model;

import cn.com.dorrario.dfp.android.util.DfpLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK内部使用，存储设备指纹和过期有效时间
 */
public class FingerPrintInfo {
    private String fingerPrint;
    private long expireTime;
    private String udid;

    public FingerPrintInfo(String fingerPrint, long expireTime) {
        this.fingerPrint = fingerPrint;
        this.expireTime = expireTime;
    }

    public FingerPrintInfo(String fingerPrint, long expireTime, String udid) {
        this.fingerPrint = fingerPrint;
        this.expireTime = expireTime;
        this.udid = udid;
    }

    /**
     * Returns null when "dfp" or "exp" is missing, with an error logged. A non-numeric "exp" makes
     * Long.parseLong throw NumberFormatException, which is not caught here and reaches the caller.
     */
    public static FingerPrintInfo fromJson(JSONObject json) {
        try {
            String fingerPrint = json.getString("dfp");
            String expTime = json.getString("exp");
            if (json.has("UDID")) {
                String udid = json.getString("UDID");
                // A present but empty UDID falls through to the two-argument constructor, so
                // getUdid returns null.
                if (udid != null && !udid.isEmpty()) {
                    return new FingerPrintInfo(fingerPrint, Long.parseLong(expTime), udid);
                } else {
                    return new FingerPrintInfo(fingerPrint, Long.parseLong(expTime));
                }
            }
            return new FingerPrintInfo(fingerPrint, Long.parseLong(expTime));
        } catch (JSONException e) {
            DfpLog.logError("JSON_TO_UD Catch JSONException");
            return null;
        }
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getUdid() {
        return udid;
    }
}
