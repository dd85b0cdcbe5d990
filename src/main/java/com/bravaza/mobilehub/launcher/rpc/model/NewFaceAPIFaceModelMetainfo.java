/*
 * Holds app, OS and device description strings plus bioMetaInfo, zimVer and apdidToken, all public
 * and unchecked.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class NewFaceAPIFaceModelMetainfo {

    public String zimVer;
    public String bioMetaInfo;
    public String appVersion;
    public String osVersion;
    public String appName;
    public String deviceType;
    public String deviceModel;
    public String apdidToken;
}
