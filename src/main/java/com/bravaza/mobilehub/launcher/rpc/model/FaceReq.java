/*
 * Face request with identity, flow, session and serial fields; unlike FaceModel, it carries
 * metainfo as a plain string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FaceReq {
    public String baseInfo;
    public String bizId;
    public String certName;
    public String certNo;
    public String userId;
    public String zimId;
    public String flowNode;
    public String metainfo;
    public String seqNo;
    public String sceneId;
    public String sessionId;
    public String themeId;
    public String transactionSerialNo;
}
