/*
 * Face request identity fields; metainfo is a NewFaceAPIFaceModelMetainfo object, not a string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

public class FaceModel {
    public String bizId;
    public String certName;
    public String certNo;
    public String userId;
    public String zimId;


    public NewFaceAPIFaceModelMetainfo metainfo;

}
