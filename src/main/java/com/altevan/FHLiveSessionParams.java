/*
 * Holds the video-session settings in static fields and forwards others to shared parameter
 * classes. Camera IDs, watermarks, quality levels, the record channel, time-zone text and call
 * types are kept here and read back through getters. The IM and video channel types, the
 * local-record flag, sub-stream availability and resolution, notifications, camera migration, the
 * white list, the arm64 flag and the package name are handed straight to AlteVanParams,
 * FHCommonParams, FHTellerParams or MResource. Three setters ignore their input while
 * FHCommonParams reports a server version between 1 and 280600.
 */
package com.altevan;

import android.app.Notification;

import com.altevan.adviser.FHTellerParams;
import com.altevan.bank.MResource;
import com.altevan.bean.FHWaterMarkInfo;
import com.altevan.core.ImChannelState;
import com.altevan.fhcommon.FHBaseSurface;
import com.altevan.fhcommon.params.FHCommonParams;
import com.altevan.fhcommon.params.AlteVanParams;
import com.altevan.fhcommon.utils.StringUtil;

import java.util.List;
import java.util.Map;

/***********************************************************************
 *                          --- 视频业务参数设置 ---
 **********************************************************************/

@SuppressWarnings("unused")
public class FHLiveSessionParams {
    /**
     * Whether to show the sub-stream is kept only in this class; whether the sub-stream is
     * available lives in AlteVanParams.
     */
    private static boolean showSubStream = true;
    private static FHBaseSurface subSurface;
    /**
     * Not cached here: this reads the value that setSubStreamAvailable stored in AlteVanParams, so
     * it reflects any version-gated refusal.
     */
    public static boolean isSubStreamAvailable() {
        return AlteVanParams.isSubStreamAvailable();
    }
    public static boolean isShowSubStream() {
        return showSubStream;
    }
    public static FHBaseSurface getSubSurface() {
        return subSurface;
    }
    public static void setShowSubStream(boolean showSubStream) {
        FHLiveSessionParams.showSubStream = showSubStream;
    }

    private static boolean videoIsLand = false;



    //切换通道开关
    public static void setUseSwitchChannel(boolean flag) {
        ((ImChannelState.InstanceHolder) null).getInstance().enabled = flag;
    }

    //IM通道类型：qq为公有通道，qq_in为私有通道
    public static void setImChannelType(String type) {
        // A null or empty type returns before anything is stored, so the previous channel type and
        // private flag stay in effect.
        if (StringUtil.isEmpty(type)) return;

        AlteVanParams.setImChannelType(type);
        // Only the two known values change the private-IM flag; any other non-empty string, e.g.
        // "abc", is still stored as the type but leaves the flag as it was.
        if (type.equals("qq")) {
            AlteVanParams.setIsPrivateIM(false);
        } else if (type.equals("qq_in")) {
            AlteVanParams.setIsPrivateIM(true);
        }
    }

    //视频通道类型：qq为公有通道，qq_in为私有通道
    public static void setVideoChannelType(String type) {
        if (StringUtil.isEmpty(type)) return;

        // Same pattern as the IM channel: the type is always stored, and the private-RTC flag
        // moves only for "qq" or "qq_in".
        AlteVanParams.setVideoChannelType(type);
        if (type.equals("qq")) {
            AlteVanParams.setPrivateRtc(false);
        } else if (type.equals("qq_in")) {
            AlteVanParams.setPrivateRtc(true);
        }
    }

    //预设视频摄像头ID
    private static int initVideoCameraId = 1;

    /**
     * Only stores the ID for later use by getInitVideoCameraId; the value is not range-checked.
     */
    public static void initVideoCameraId(int id) {
        FHLiveSessionParams.initVideoCameraId = id;
    }

    public static int getInitVideoCameraId() {
        return initVideoCameraId;
    }


    //预设录制摄像头ID
    private static int initRecordCameraId = 0;

    public static void initRecordCameraId(int id) {
        FHLiveSessionParams.initRecordCameraId = id;
    }

    public static int getInitRecordCameraId() {
        return initRecordCameraId;
    }


    //设置水印
    private static List<FHWaterMarkInfo> waterMarkList;

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getWaterMarkList; null is accepted and returned as null.
     */
    public static void customWaterMark(List<FHWaterMarkInfo> waterMarkList) {
        FHLiveSessionParams.waterMarkList = waterMarkList;
    }

    public static List<FHWaterMarkInfo> getWaterMarkList() {
        return waterMarkList;
    }






    //水印文字颜色
    private static int WaterMarkTextColor = 0xFFFFFF;
    public static void setWaterMarkTextColor(int color){
        WaterMarkTextColor = color;
    }
    public static int getWaterMarkTextColor(){
        return WaterMarkTextColor;
    }

    /***********************************************************************
     *                          --- 录制相关 ---
     **********************************************************************/

    //是否本地录制
    @SuppressWarnings("deprecation")
    public static void setIsLocalRecord(boolean isip) {
        // The local-record flag is not kept here; it is written to AlteVanParams.
        AlteVanParams.setIsRecord(isip);
    }

    private static int RECORD_QUALITY = 7;

    public static void setRecordQuality(int RecordQuality) {
        RECORD_QUALITY = RecordQuality;
    }

    public static int getRecordQuality() {
        return RECORD_QUALITY;
    }


    private static int VIDEO_QUALITY = 5;

    public static void setVideoQuality(int quality) {
        VIDEO_QUALITY = quality;
    }

    public static int getVideoQuality() {
        return VIDEO_QUALITY;
    }

    //通道
    private static String recordVideoChannel = "qq";
    public static void setRecordVideoChannel(String channel) {
        recordVideoChannel = channel;
    }
    public static String getRecordVideoChannel() {
        return recordVideoChannel;
    }

    @SuppressWarnings("deprecation")
    public static void setLandscapeVieo(boolean isVideoLand){
        // Version gate: a server version of 280500 drops the call and the old value stays, while 0
        // (or below) and 280601 or above let it through.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280601) {
            return;
        }

        videoIsLand = isVideoLand;
    }
    public static boolean isLandscapeVieo() {
        return videoIsLand;
    }


    @SuppressWarnings("deprecation")
    public static void setSubStreamResolution(int resolution) {
        AlteVanParams.setSubStreamResolution(resolution);
    }
    @SuppressWarnings("deprecation")
    public static void setSubSurface(FHBaseSurface mSubSurface){
        // Same version gate as setLandscapeVieo: inside the range the previous surface stays and
        // getSubSurface keeps returning it.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280601) {
            return;
        }
        subSurface = mSubSurface;
    }
    @SuppressWarnings("deprecation")
    public static void setSubStreamAvailable(boolean available) {
        // Same version gate again; a refused call leaves AlteVanParams' availability unchanged,
        // which isSubStreamAvailable then reports.
        if (FHCommonParams.getServerVersion() > 0 && FHCommonParams.getServerVersion() < 280601) {
            return;
        }
        AlteVanParams.setSubStreamAvailable(available);
    }
    @SuppressWarnings("deprecation")
    public static void setScreenNotification(Notification screenNotification) {
        FHCommonParams.setScreenNotification(screenNotification);
    }
    @SuppressWarnings("deprecation")
    public static void setCameraMigration(Map<String, Integer> cameraMigration) {
        FHCommonParams.setCameraMigration(cameraMigration);
    }
    //设置白名单屏幕
    public static void setWhiteListScreen(List<String> whiteList) {
        FHTellerParams.setWhiteListScreen(whiteList);
    }
    public static void setFhLiveForegroundNotification(Notification fhLiveForegroundNotification){
        // The foreground notification is passed to FHCommonParams.setFhLiveService.
        FHCommonParams.setFhLiveService(fhLiveForegroundNotification);
    }


    public static void setImageInvertedEquipment(Map<String,String> map){
        FHCommonParams.setModel(map);
    }

    public static void setPackageName(String packageName){
        MResource.setPackageName(packageName);
    }


    //时间校准
    private static String timeStr = "" +  "北京时间 ";
    private static String timeZoneId = "GMT+8:00";//默认北京时间

    public static String getTimeZoneId() {
        return timeZoneId;
    }
    /**
     * Argument order matters: the first argument becomes the display text returned by getTimeStr,
     * the second the zone ID returned by getTimeZoneId.
     */
    public static void setTimeZoneId(String time,String timed) {
        timeZoneId = timed;
        timeStr = time;
    }
    public static String getTimeStr() {
        return timeStr;
    }

    private static String callType = "FH_LIVE_CALL_TYPE_NORMAL";
    //通话类型
    public static void setCallType(String type) {
        // Null, empty, "NULL" and "null" all reset the call type to the normal default, so
        // getCallType never returns an empty or null value.
        if (StringUtil.isEmpty(type) || type.equals("NULL") || type.equals("null")) {
            callType = "FH_LIVE_CALL_TYPE_NORMAL";
        } else {
            callType = type;
        }
    }
    public static String getCallType() {
        return callType;
    }



    //设置是否arm64，ture代表设备是arm64
    public static void setArm64(boolean isArm64){
        FHCommonParams.setArm64(isArm64);
    }



    private static String callBusinessType = "";
    public static void setCallBusinessType(String mCallBusinessType){
        // Same rule as setCallType, but the fallback is an empty string, so getCallBusinessType
        // returns "" for null, empty, "NULL" or "null".
        if (StringUtil.isEmpty(mCallBusinessType)||mCallBusinessType.equals("NULL")||mCallBusinessType.equals("null")){
            callBusinessType = "";
        }else {
            callBusinessType = mCallBusinessType;
        }
    }

    public static String getCallBusinessType() {
        return callBusinessType;
    }
}
