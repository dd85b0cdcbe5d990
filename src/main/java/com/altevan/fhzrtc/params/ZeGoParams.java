/*
 * Keeps connection settings in static fields and fetches a login token over HTTP. setCustomPort
 * must run before setDomainName, because setDomainName reads isCustomPort and the port fields to
 * build tokenUrl and domainName and then calls FHZegoManager to pick up the domain. getLoginToken
 * posts user and app ids to tokenUrl plus /logintoken and stores the returned value in the static
 * token field before it reports success, so setDomainName must come first.
 */
package com.altevan.fhzrtc.params;

import com.altevan.fhcommon.FHBusiCallBack;
import com.altevan.fhcommon.OkHttpUtils;
import com.altevan.fhcommon.bean.FHContents;
import com.altevan.fhcommon.bean.FHLog;
import com.altevan.fhcommon.bean.GsonUtil;
import com.altevan.fhcommon.okhttp.callback.StringCallback;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.utils.StringUtil;
import com.altevan.fhzrtc.FHZegoManager;
import com.altevan.fhzrtc.bean.ZeGoToken;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

public class ZeGoParams {

  public static long appid = 1234594;
  public static String appsign = "";
  public static String userID = "";
  public static String userName = "";
  public static String roomid = "";
  public static String token = "";                    // 鉴权token
  public static String tokenUrl = "";         // 获取token地址
  public static boolean isLocal = false;               // 是否对接本地内网环境
  public static String protocol = "http";
  public static String domainName = "";
  public static String tokenPort = "16000";             // token获取端口
  public static String doMainPort = "15000";            // 长链服务端口
  public static String pushSteamid = "";
  private static boolean isCustomPort = false;      // 是否自定义端口号
  private static boolean useLocalNetwork=false;     // 是否走局域网

  /**
   * Reports through callBack: onError with the network-abnormal content on a transport failure, an
   * empty reply, a reply without login_token or a parsed reply with no token; onSuccess with an
   * empty string once token is set. A null callBack only stops reporting, and the token is still
   * stored.
   */
  public static void getLoginToken(final FHBusiCallBack callBack) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("timestamp", System.currentTimeMillis());
      jsonObject.put("app_id", appid);
      jsonObject.put("user_id", userID);
      jsonObject.put("user_name", userName);
      // queue_role and room_role are fixed values, sent the same for every user.
      jsonObject.put("queue_role", 10);
      jsonObject.put("room_role", 2);
    } catch (Exception e) {
    }
    String requestUrl = tokenUrl + "/logintoken";
    OkHttpUtils.postString()
        .url(requestUrl)
        .content(jsonObject.toString())
        .mediaType(MediaType.parse("application/json; charset=utf-8"))
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            FHLog.addLog("[服务器交互] /logintoken：" + e.toString());
            if (callBack == null) {
              return;
            }
            callBack.onError(FHContents.getFhLiveInternetAbnormal());
          }

          @Override
          public void onResponse(String response, int id) {
            // 响应中含登录token时不写入日志
            FHLog.addLog("[服务器交互] /logintoken：" + (StringUtil.isEmpty(response) || !response.contains("login_token") ? response : "login_token received"));
            // An empty reply, or one without login_token, reports the network-abnormal error.
            if (StringUtil.isEmpty(response) || !response.contains("login_token")) {
              if (callBack != null) {
                callBack.onError(FHContents.getFhLiveInternetAbnormal());
              }
              return;
            }
            if (response.contains("login_token")) {
              ZeGoToken data = GsonUtil.fromJson(response, ZeGoToken.class);
              // The text contained login_token, but parsing can still fail or give an empty value,
              // and that is reported as the same error.
              if (data == null || StringUtil.isEmpty(data.getLogin_token())) {
                if (callBack == null) {
                  return;
                }
                callBack.onError(FHContents.getFhLiveInternetAbnormal());
              } else {
                // The token is saved to the shared static before onSuccess, so the callback can
                // already read ZeGoParams.token.
                token = data.getLogin_token();
                if (callBack == null) {
                  return;
                }
                callBack.onSuccess("");
              }
            }
          }
        });
  }

  public static void setDomainName(String name) {
    if (FHCommonParams.isDebugLog()) {
      FHLog.addLog("[音视频SDK] setDomainName" + name);
    }
    if (name.startsWith("https")) {
      protocol = "https";
      if (isCustomPort) {
        tokenUrl = name + ":" + tokenPort;
        domainName = name.replace("https://", "") + ":" + doMainPort;
      } else {
        tokenUrl = name + ":16443";
        domainName = name.replace("https://", "") + ":15443";
      }
    } else {
      protocol = "http";
      if (isCustomPort) {
        tokenUrl = name + ":" + tokenPort;
        domainName = name.replace("http://", "") + ":" + doMainPort;
      } else {
        tokenUrl = name + ":16000";
        domainName = name.replace("http://", "") + ":15000";
      }
    }
    // Called only after protocol, tokenUrl and domainName are all set, so anything it reads from
    // ZeGoParams is already updated.
    FHZegoManager.getManager().setDomainName();
  }


  /**
   * Custom ports are switched on only when both ports are non-empty. If either one is empty they
   * are switched off and the stored port strings stay as they were. Only later setDomainName calls
   * are affected.
   */
  public static void setCustomPort(String tPort, String dPort) {
    if (FHCommonParams.isDebugLog()) {
      FHLog.addLog("[音视频SDK] setCustomPort" + tPort + "___" + dPort);
    }
    if (StringUtil.isEmpty(tPort) || StringUtil.isEmpty(dPort)) {
      isCustomPort = false;
    } else {
      isCustomPort = true;
      tokenPort = tPort;
      doMainPort = dPort;
    }
  }

  public static boolean isUseLocalNetwork() {
    return useLocalNetwork;
  }

  /**
   * Only stores the flag for other code to read through isUseLocalNetwork; the URLs built in this
   * class do not depend on it.
   */
  public static void setUseLocalNetwork(boolean useLocalNetwork) {
    if (FHCommonParams.isDebugLog()) {
      FHLog.addLog("[音视频SDK] setUseLocalNetwork" + useLocalNetwork);
    }
    ZeGoParams.useLocalNetwork = useLocalNetwork;
  }
}
