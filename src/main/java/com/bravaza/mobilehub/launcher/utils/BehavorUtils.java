/*
 * Builds one analytics record as a map of strings and sends it through MPLogger. The constructor
 * fills the fields that every record shares: user, device, build time, platform, network address,
 * location and app version. Each event method then writes its own point keys into the same map and
 * returns this, so a caller chains the constructor, one event method and uploadAll. Keys written
 * by an earlier event method on the same instance stay in the map unless a later one overwrites
 * them, so a new instance per event keeps records apart.
 */
package com.bravaza.mobilehub.launcher.utils;

import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.mas.adapter.api.MPLogger;
import com.bravaza.mobilehub.launcher.model.DataInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BehavorUtils {

    /**
     * Holds every key that uploadAll sends in customParams. It is a plain HashMap with no
     * synchronization, and one instance carries one record.
     */
    Map<String, String> params = new HashMap<>();

    public BehavorUtils() {
        // A logged-out user gets an empty client sequence number here. customerId below reads the
        // same getter without the logon check.
        params.put("clientSeqNo", UserUtils.getInstance().isLogon() ? UserUtils.getInstance().getClientSeqNo() : "");
        params.put("machineManufactor", DeviceUtils.get().getBrand());
        params.put("machineModel", DeviceUtils.get().getModel());
        params.put("deviceId", DeviceUtils.get().getDeviceId());
        params.put("osVersion", DeviceUtils.get().getVersion());
        // The timestamp is taken once, at construction, not at upload. A record built early and
        // sent later carries the build time, in local time to the second on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        params.put("pointTime",time);
        params.put("customerId", UserUtils.getInstance().getClientSeqNo());
        params.put("customerName ", UserUtils.getInstance().getRememberUser());
        params.put("platformName ","示例机构");
        params.put("platformNo","TZB_M");
        params.put("platformType","APP");
        params.put("ip", DeviceUtils.get().getIP(false));
        // Each coordinate falls back to the string "0" on its own. That happens when location
        // service is off, when getLoc() returns null, or when that coordinate is empty, so a real
        // longitude can pair with a latitude of "0".
        String loc = "0";
        if (BaseInfoUtils.isLocServiceEnable(LauncherApplicationAgent.getInstance().getBaseContext())) {
            String lon = BaseInfoUtils.getLoc()!=null&&!TextUtils.isEmpty(BaseInfoUtils.getLoc().getLon()) ? BaseInfoUtils.getLoc().getLon() : loc;
            String lat = BaseInfoUtils.getLoc()!=null&&!TextUtils.isEmpty(BaseInfoUtils.getLoc().getLat()) ? BaseInfoUtils.getLoc().getLat() : loc;
            params.put("longitude", lon);
            params.put("latitude", lat);
        }else{
            params.put("longitude", loc);
            params.put("latitude", loc);
        }
        params.put("version", BaseInfoUtils.getVersion());
    }

    /**
     * The arguments land in keys with other names: path goes to pageName, blockName to buttonName
     * and blockType to pageUrl.
     */
    public BehavorUtils blockClickBehavior(String blockId, String path, String blockName, String blockType) {
        params.put("pointName", "区块点击");
        params.put("pointCode", "app/block");
        params.put("pointType", "");
        params.put("pageName", path);
        params.put("buttonName", blockName);
        params.put("pageUrl", blockType);
        params.put("blockId", blockId);
        params.put("eventType", "PAGE_CLICK");
        return this;
    }

    /**
     * Reuses blockClickBehavior with an empty block id, a fixed home-page name and the constant
     * 105 as pageUrl. The argument named path ends up in buttonName, not pageName.
     */
    public BehavorUtils pageHomeClickBehavior(String path) {
        blockClickBehavior("", "首页", path, "105");
        return this;
    }

    /**
     * One flag covers both ends of the app lifecycle. true writes pointCode app/start and
     * eventType APP_START, and false writes app/exit and APP_EXIT.
     */
    public BehavorUtils appStartOrExitBehavior(boolean start) {
        String codes = start ? "start" : "exit";
        String names = start ? "启动" : "退出";
        params.put("pointName", names);
        params.put("pointCode", "app/" + codes);
        params.put("pointType", "");
        params.put("eventType", start ? "APP_START" : "APP_EXIT");
        return this;
    }

    /**
     * info must be non-null, since its getters are called directly. order and size are stored as
     * decimal strings: position 2 of size 5 gives order "2" and size "5". Whether position counts
     * from 0 or 1 is left to the caller.
     */
    public BehavorUtils bannerBehavior(DataInfo info,String blockId,int size, int position) {
        params.put("pointName", "首页Banner");
        params.put("pointCode", "app/home/banner");
        params.put("pointType", "ADVERT");
        params.put("eventType", "");
        params.put("contentId", info.getAdvertiseId());
        params.put("contentTitle", info.getTitle());
        params.put("contentUrl", info.getOnclickUrl());
        params.put("contentSourceNo", info.getCusDataSource());// 数据来源
        params.put("contentSourceId", info.getMarketActivNo());// 活动编号
        params.put("isActivityPage", "true");
        params.put("pageType", "");
        params.put("blockId", blockId);//区块ID
        params.put("order", position + "");// 第几个
        params.put("size",  size + "");// 共几个
        return this;
    }

    /**
     * Writes the same keys as bannerBehavior with only a different point name and code, so both
     * give records of the same shape under pointType ADVERT.
     */
    public BehavorUtils alertAdBehavior(DataInfo info,String blockId,int size, int position) {
        params.put("pointName", "弹窗广告");
        params.put("pointCode", "app/showAD");
        params.put("pointType", "ADVERT");
        params.put("eventType", "");
        params.put("contentId", info.getAdvertiseId());
        params.put("contentTitle", info.getTitle());
        params.put("contentUrl", info.getOnclickUrl());
        params.put("contentSourceNo", info.getCusDataSource());// 数据来源
        params.put("contentSourceId", info.getMarketActivNo());// 活动编号
        params.put("isActivityPage", "true");
        params.put("pageType", "");
        params.put("blockId", blockId);//区块ID
        params.put("order", position + "");// 第几个
        params.put("size",size + "");// 共几个
        return this;
    }

    /**
     * Sets eventType, pageUrl and pageType to empty strings, so values that an earlier event
     * method left on this instance are not sent with the error.
     */
    public BehavorUtils exceptionBehavior(String msg) {
        params.put("pointName", "错误信息提示");
        params.put("pointCode", "app/error");
        params.put("pointType", "ERROR_PAGE");
        params.put("exceptionMsg", msg);
        params.put("eventType", "");
        params.put("pageUrl", "");
        params.put("pageType", "");
        return this;
    }

    /**
     * Of the page keys, only pageName is set here. pageUrl and pageType keep whatever the map
     * already holds, and on a fresh instance they are absent.
     */
    public BehavorUtils pageLoadBehavior(String path) {
        params.put("pointName", "页面流量");
        params.put("pointCode", "app/page");
        params.put("pointType", "APP_PAGE");
        params.put("eventType", "PAGE_LOAD");
        params.put("pageName", path);
        return this;
    }

    public BehavorUtils myPageBehavior() {
        params.put("pointName", "我的中心");
        params.put("pointCode", "app/my/home");
        params.put("pointType", "APP_CORE_lOAD");
        params.put("eventType", "PAGE_LOAD");
        params.put("pageUrl", "53");
        params.put("pageType", "");

        return this;
    }

    public BehavorUtils coreViewBehavior(String path) {
        params.put("pointName", "核心页面加载");
        params.put("pointCode", "app/corePage");
        params.put("pointType", "APP_CORE_lOAD");
        params.put("eventType", "PAGE_LOAD");
        params.put("pageUrl", path);
        params.put("pageType", "");
        return this;
    }

    /**
     * Shares pointCode app/block with block clicks, and pointType BIOMETRIC tells the two apart.
     * The blockType argument is stored as pageName.
     */
    public BehavorUtils biometricBehavior(String blockType) {
        params.put("pointName", "生物识别");
        params.put("pointCode", "app/block");
        params.put("pointType", "BIOMETRIC");
        params.put("eventType", "PAGE_LOAD");
        params.put("pageUrl", "");
        params.put("pageType", "");
        params.put("pageName", blockType);
        return this;
    }

    /**
     * Sends the map as one event named by pointName, so an event method must run first or the name
     * passed is null. It then asks MPLogger to upload what it has queued. Every comma in the JSON
     * is replaced, including commas inside values: {"a":"1","b":"2"} is sent as
     * {"a":"1"%2C"b":"2"}.
     */
    public void uploadAll() {
        Map<String,String> data = new HashMap<>();
        // commas are escaped so the JSON survives the logger's own separators
        data.put("customParams",new JSONObject(params).toString().replaceAll(",","%2C"));
        MPLogger.event(params.get("pointName"), "event", data);
        MPLogger.uploadAll();

    }
}
