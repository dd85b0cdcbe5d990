/*
 * Bean for a face-analysis result: model version, request id, image width and height, and a list
 * of FHFaceInfos entries.
 */
package com.altevan.adviser.bean;

import java.util.List;

public class FHFaceInfo {
    /**
     * Field names start with capitals, so anything matching by field name sees FaceInfos while the
     * accessor pairs expose faceInfos. The setters can assign without this. because each parameter
     * name differs from its field only in case.
     */
    private String FaceModelVersion;
    private String RequestId;
    private int ImageWidth;
    private int ImageHeight;

    private List<FHFaceInfos> FaceInfos;

    public List<FHFaceInfos> getFaceInfos() {
        return FaceInfos;
    }

    public String getFaceModelVersion() {
        return FaceModelVersion;
    }

    public int getImageHeight() {
        return ImageHeight;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public String getRequestId() {
        return RequestId;
    }

    public void setFaceInfos(List<FHFaceInfos> faceInfos) {
        FaceInfos = faceInfos;
    }

    public void setFaceModelVersion(String faceModelVersion) {
        FaceModelVersion = faceModelVersion;
    }

    public void setImageHeight(int imageHeight) {
        ImageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        ImageWidth = imageWidth;
    }

    public void setRequestId(String requestId) {
        RequestId = requestId;
    }
}
