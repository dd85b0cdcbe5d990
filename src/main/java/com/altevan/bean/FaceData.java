/*
 * Result of a face-analysis request: a request id, a model version, the image size, an error
 * object and a list of per-face entries.
 */
package com.altevan.bean;

import java.util.List;

public class FaceData {
    /**
     * Under Gson's default field naming, each JSON key binds to the field with the identical
     * spelling, so these capitalised names must match the response keys exactly.
     */
    private String FaceModelVersion;
    private String RequestId;
    private int ImageWidth;
    private int ImageHeight;

    private FaceError Error;

    /**
     * Null if the input carried no such list, so check it before iterating.
     */
    private List<FaceInfo> FaceInfos;

    public FaceError getError() {
        return Error;
    }

    public List<FaceInfo> getFaceInfos() {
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

    public void setError(FaceError error) {
        Error = error;
    }

    public void setFaceInfos(List<FaceInfo> faceInfos) {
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
