/*
 * Device and app metadata for face checks: device token, model, type, OS, app name and version,
 * bio info and zimVer.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FaceModelMetainfo {

    public String apdidToken;//设备标识
    public String appName;

    public String appVersion;
    public String bioMetaInfo;
    public String deviceModel;//设备型号
    public String deviceType;//设备类型
    public String osVersion;//系统版本
    public String zimVer;

}
