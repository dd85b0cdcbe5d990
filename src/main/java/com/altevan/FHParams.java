/*
 * Builds request parameters and signed headers, then sends HTTP POSTs through OkHttpUtils, keeping
 * account and display settings in static fields. getParams merges a device map built once with the
 * current refresh token and uid. getHeader produces a timestamp, nonce and SHA1 sign on every
 * call, overwriting the shared stime, sign and, in the no-argument form, nonce fields. post,
 * postString, postSafe and postSafeNew each check connectivity through FHTellerParams first and
 * report failures to the callback, while postTime skips that check. The two safe variants encrypt
 * the body with a fresh key and give that same key to the header and to the response callback.
 */
package com.altevan;

import android.os.Build;

import com.altevan.adviser.FHTellerParams;
import com.altevan.adviser.impl.BusiResponseCallback;
import com.altevan.adviser.impl.DecryptingCallback;
import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.FHStringCallBack;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.bean.URLCons;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.utils.AESUtil;
import com.altevan.fhcommon.utils.RSAUtil;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/***********************************************************************
 *                          --- App业务参数设置 ---
 **********************************************************************/

public class FHParams {

    public static final int ORIENTATION_PORTRAIT = 0;
    public static final int ORIENTATION_LANDSCAPE_RIGHT = 1;
    public static final int ORIENTATION_PORTRAIT_UPSIDEDOWN = 2;
    public static final int ORIENTATION_LANDSCAPE_LEFT = 3;

    public static final int QUALITY_DEFAULT = 0;
    public static final int QUALITY_LOW = 1;
    public static final int QUALITY_MEDIUM = 2;
    public static final int QUALITY_HIGH = 3;
    public static final int QUALITY_480P = 4;
    public static final int QUALITY_720P = 5;
    public static final int QUALITY_540P = 6;

    public static final int CROP_RATIO_NONE = 0;
    public static final int CROP_RATIO_16_9 = 1;
    public static final int CROP_RATIO_4_3 = 2;
    public static final int CROP_RATIO_1_1 = 4;

    //公共参数
    public static String uaccid = "";

    /**
     * Device and app fields built on the first getMap call and reused afterwards.
     */
    private static Map<String, String> map;

    public static int getMemberType() {
        return memberType;
    }

    public static void setMemberType(int memberType) {
        FHParams.memberType = memberType;
    }

    /**
     * -1 is the value before setMemberType is called.
     */
    private static int memberType = -1;
    private static String nonce = "";
    private static String sign = "";
    private static String stime = "";
    /**
     * Fixed prefix of every sign: SHA1(token + stime + nonce).
     */
    private static final String token = "token";
    private static String language = "zh-Hans";
    /**
     * Status flags kept as strings, both starting at "0", and only stored and returned here.
     */
    private static String timestampFlag = "0";//时间戳状态标签 0：正常 1：不正常
    private static String addressStampFlag = "0";//使用地址判定标签 0：正常 1：不正常


    public static String getRefreshtoken() {
        return refreshtoken;
    }

    public static void setRefreshtoken(String refreshtoken) {
        FHParams.refreshtoken = refreshtoken;
    }

    private static String refreshtoken = "";
    private static String uid = "";

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        FHParams.uid = uid;
    }


    public static String getUaccid() {
        return uaccid;
    }

    public static void setUaccid(String uaccid) {
        FHParams.uaccid = uaccid;
    }

    private static String PPT_PATH = null;

    public static String getPptPath() {
        return PPT_PATH;
    }

    public static void setPptPath(String pptPath) {
        PPT_PATH = pptPath;
    }


    private static boolean videoIsLand = false;

    public static boolean isVideoIsLand() {
        return videoIsLand;
    }

    public static void setVideoIsLand(boolean videoIsLand) {
        FHParams.videoIsLand = videoIsLand;
    }

    /**
     * Returns a new map on every call, so callers can add to it without changing the cached device
     * map; the "" + prefix turns a null uid or refresh token into the text "null".
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(getMap());
        params.put("refreshtoken", "" + getRefreshtoken());
        params.put("uid", "" + getUid());

        return params;
    }


    /**
     * Used by the encrypted posts: the caller's key is both the nonce header and the last part of
     * the signed text, so the server receives the key it needs to check the sign.
     */
    public static Map<String, String> getHeader(String pa) {
        Map<String, String> parameter = new HashMap<String, String>();

        // Milliseconds since the epoch; the same string goes into the sign and the stime header,
        // so both must come from this single value.
        stime = "" + new Date().getTime();

        sign = AESUtil.SHA1(token + stime + pa);

        parameter.put("sign", "" + sign);

        parameter.put("Connection", "close");
        parameter.put("sdkVer", "2.9.00005");
        parameter.put("sdkPlatform", "Android");
        parameter.put("stime", "" + (stime));
        // Unlike the no-argument getHeader, this does not update the static nonce field, so
        // getNonce keeps returning the last nonce from getHeader().
        parameter.put("nonce", String.valueOf(pa));
        parameter.put("language", "" + (getLanguage()));

        return parameter;
    }

    public static Map<String, String> getHeader() {
        Map<String, String> parameter = new HashMap<String, String>();

        stime = "" + new Date().getTime();

        // A new nonce on each call; it is saved in the static field so getNonce can return it
        // after the request is built.
        nonce = AESUtil.generateKey32();

        sign = AESUtil.SHA1(token + stime + nonce);

        parameter.put("sign", "" + sign);

        parameter.put("Connection", "close");
        parameter.put("sdkVer", "2.9.00005");
        parameter.put("sdkPlatform", "Android");
        parameter.put("stime", "" + (stime));
        parameter.put("nonce", "" + (nonce));
        parameter.put("language", "" + (getLanguage()));

        return parameter;
    }

    /**
     * Not synchronized: the null check and the puts are not atomic.
     */
    private static Map<String, String> getMap() {
        if (map == null) {
            map = new HashMap<>();
            // Example value form: model name, SDK level and release joined by colons.
            map.put("dev", Build.MODEL + ":" + Build.VERSION.SDK_INT + ":" + Build.VERSION.RELEASE);
            map.put("os", "android");
            map.put("app", "fhqzb");
            map.put("appKey", "tzb");
        }
        return map;
    }

    public static String getNonce() {
        return "" + nonce;
    }

    /**
     * Despite its name, the header map becomes the form parameters; the HTTP headers always come
     * from getHeader(). A null map is replaced by getParams().
     */
    public static void post(final String url, Map<String, String> header, final FHStringCallBack calBack) {
        if (header == null) {
            header = getParams();
        }

        if (calBack != null) {
            calBack.setUrl(url);
        }

        if (FHCommonParams.isIsDebug()) {
            FHLog.addLog("新网络请求：" + url + "_____" + header.toString());

        }


        try {
            // When offline no request is made; the callback receives the network error through
            // addBusiError instead.
            if (!FHTellerParams.isConnected()) {
                onErrorBack(calBack, FHContents.getFhLiveInternetAbnormal());
                return;
            }
            // The url is a path appended to URLCons.getServer(); the "altevan" tag is set on the
            // request builder.
            com.altevan.fhcommon.OkHttpUtils.post()
                    .url(URLCons.getServer() + url)
                    .headers(getHeader())
                    .params(header)
                    .tag("altevan").build().execute(calBack);
        } catch (Exception e) {
            // Errors while building or sending are turned into the same network error for the
            // callback and written to the log.
            onErrorBack(calBack, FHContents.getFhLiveInternetAbnormal());
            FHLog.addLog("网络请求出错：" + e.toString());
        }
    }

    public static void onErrorBack(final FHStringCallBack calBack, String msg) {
        if (calBack == null) {
            return;
        }
        calBack.addBusiError(msg);
    }

    /**
     * Sends the text as a JSON body to the url exactly as given, with no server prefix and no
     * signed headers, wrapping the business callback in an FHStringCallBack.
     */
    public static void postString(final String url, final String response, final FHBusiCallBack calBack) {
        try {
            if (!FHTellerParams.isConnected()) {
                if (calBack != null) {
                    calBack.onError(FHContents.getFhLiveInternetAbnormal());
                }
                return;
            }
            // String.valueOf turns a null body into the text "null" rather than throwing.
            com.altevan.fhcommon.OkHttpUtils.postString()
                    .url(url)
                    .content(String.valueOf(response))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .tag("altevan").build().execute(new FHStringCallBack(calBack));
        } catch (Exception e) {
            if (calBack != null) {
                calBack.onError(FHContents.getFhLiveInternetAbnormal());
            }
            FHLog.addLog("网络请求出错：" + e.toString());
        }
    }

    /**
     * The debug log prints the body before encryption; a null body would throw there, outside the
     * try.
     */
    public static void postSafe(final String url, final String response, FHBusiCallBack calBack) {
        //data 加密
        if (FHCommonParams.isIsDebug()) {
            FHLog.addLog("新网络请求：" + url + "_____" + response.toString());
        }

        try {
            if (!FHTellerParams.isConnected()) {
                if (calBack != null) {
                    calBack.onError(FHContents.getFhLiveInternetAbnormal());
                }
                return;
            }
            // One fresh key per request: it encrypts the body, becomes the signed nonce, and is
            // given to DecryptingCallback with the url, so the key stays tied to this one request.
            String key = AESUtil.generateKey32();

            com.altevan.fhcommon.OkHttpUtils.post()
                    .url(URLCons.getServer() + url)
                    .headers(getHeader(key))
                    .addParams("data", AESUtil.encrypt(key, response))
                    .tag("altevan")
                    .build()
                    .execute(new DecryptingCallback(url, key, calBack));

        } catch (Exception e) {
            if (calBack != null) {
                calBack.onError(FHContents.getFhLiveInternetAbnormal());
            }
            FHLog.addLog("网络请求出错：" + e.toString());
        }
    }


    /**
     * Like postSafe, but the body is a map turned into a flat JSON object of string values and the
     * request carries an extra data-encrypted header.
     */
    public static void postSafeNew(final String url, final Map<String, String> pram, FHBusiCallBack calBack) {
        //data 加密
        if (FHCommonParams.isIsDebug()) {
            FHLog.addLog("新网络请求：" + url + "_____" + pram.toString());
        }

        try {
            if (!FHTellerParams.isConnected()) {
                if (calBack != null) {
                    calBack.onError(FHContents.getFhLiveInternetAbnormal());
                }
                return;
            }
            // Keys and values are made strings with + "", so a null value is sent as "null".
            JsonObject object = new JsonObject();
            for (Map.Entry<String, String> entry : pram.entrySet()) {
                object.addProperty(entry.getKey() + "", entry.getValue() + "");
            }

            String key = AESUtil.generateKey32();

            Map<String, String> headers = getHeader(key);
            // Added after getHeader(key) so it is not part of the signed text.
            headers.put("data-encrypted","data-encrypted");


            com.altevan.fhcommon.OkHttpUtils.post()
                    .url(URLCons.getServer() + url)
                    .headers(headers)
                    .addParams("data", AESUtil.encrypt(key, GsonUtil.toJson(object)))
                    .tag("altevan")
                    .build()
                    .execute(new FHSafeStringCallBack(url, key, calBack));

        } catch (Exception e) {
            if (calBack != null) {
                calBack.onError(FHContents.getFhLiveInternetAbnormal());
            }
            FHLog.addLog("网络请求出错：" + e.toString());
        }
    }



    /**
     * Unlike post, there is no connectivity check and no request tag; the url is stored in
     * calBack.tag, and the same timeout is used for both connect and read.
     */
    public static void postTime(final String url, Map<String, String> header, long timeOut, final BusiResponseCallback calBack) {
        if (header == null) {
            header = getParams();
        }
        if (calBack != null) {
            calBack.tag = url;
        }

        try {

            com.altevan.fhcommon.OkHttpUtils.post()
                    .url(URLCons.getServer() + url)
                    .headers(getHeader())
                    .params(header)
                    .build()
                    .connTimeOut(timeOut)
                    .readTimeOut(timeOut)
                    .execute(calBack);
        } catch (Exception e) {
            // Failures are only logged; the callback is not told.
            FHLog.addLog("网络请求出错：" + url + e.toString());
        }
    }

 public static String getLanguage() {
        return language;
    }

    public static void setLanguage(String language) {
        FHParams.language = language;
    }

    public static String getTimestampFlag() {
        return timestampFlag;
    }

    public static void setTimestampFlag(String timestampFlag) {
        FHParams.timestampFlag = timestampFlag;
    }

    public static String getAddressStampFlag() {
        return addressStampFlag;
    }

    public static void setAddressStampFlag(String addressStampFlag) {
        FHParams.addressStampFlag = addressStampFlag;
    }

    /**
     * Any encryption failure is swallowed and returns null, so callers must check for null.
     */
    public static String getRsa(String response){
        try {
            return RSAUtil.encrypt4Spilt(response);
        } catch (Exception e) {
            return null;
        }
    }

}
