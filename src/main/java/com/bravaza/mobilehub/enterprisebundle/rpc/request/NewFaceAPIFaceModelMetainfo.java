package com.bravaza.mobilehub.enterprisebundle.rpc.request;

/**
 * Device and liveness details for face verification; every field is held as a plain string.
 */
public class NewFaceAPIFaceModelMetainfo {
    /**
     * zimVer 版本
     */
    public String zimVer;

    /**
     * appVersion 移动设备应用的版本。
     */
    public String appVersion;

    /**
     * appName 移动设备应用名字。例如：支付宝
     */
    public String appName;

    /**
     * osVersion os类型的版本号。
     */
    public String osVersion;

    /**
     * apdidToken 通信过程所在设备的设备标识。
     */
    public String apdidToken;

    /**
     * deviceModel 设备型号。
     */
    public String deviceModel;

    /**
     * deviceType 设备的类型，例如：android、ios、pc。
     */
    public String deviceType;

    /**
     * bioMetaInfo 采集到的活体检测结果。
     */
    public String bioMetaInfo;
}
