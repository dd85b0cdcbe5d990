package com.altevan.bank.bean;

import java.io.Serializable;

/**
 * Shared user-facing message texts for session, file, location, permission and network errors.
 * They are public static and not final, so an assignment anywhere changes the text every reader
 * sees.
 */
public class FHStringParams implements Serializable {
    public static String fh_no_session_info = "未获取到会话信息，请稍后重试！";
    public static String fh_open_file_error = "文档打开失败！";
    public static String fh_down_file_error = "文档下载出错请稍后重试！";
    public static String fh_location_permission = "定位失败，请开启定位权限或检查网络";
    public static String fh_camera_error = "请设置摄像头权限！";
    public static String fh_audio_error = "请设置录音权限！";
    public static String fh_custom_net_error = "客户网络已断开！";
    public static String fh_custom_net_weak = "对方网络较差！";
    public static String fh_net_weak = "当前网络不佳！";
}
