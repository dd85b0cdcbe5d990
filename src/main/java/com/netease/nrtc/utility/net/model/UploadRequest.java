/*
 * Groups what one file upload needs: the local path and name, the content type, extra request
 * headers, the server address and an access token. The five-argument constructor sets everything
 * except the token, which is set afterwards along with an optional new content type. The
 * no-argument constructor leaves every field null.
 */
package com.netease.nrtc.utility.net.model;

import java.util.Map;

/**
 * 文件上传。
 */
public class UploadRequest {
    //上传文件完整路径
    private String filePath;
    //文件名
    private String fileName;
    //文件类型
    private String contentType;
    //请求头基本信息
    private Map<String, String> headers;
    //服务地址
    private String serverHost;
    //上传凭证
    private String accessToken;

    public UploadRequest() {

    }

    public String getContentType() {
        return contentType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public UploadRequest(String serverHost, String filePath, String fileName, String contentType, Map<String, String> headers) {
        this.serverHost = serverHost;
        this.filePath = filePath;
        this.fileName = fileName;
        this.contentType = contentType;
        // The headers map is stored as passed, so later changes the caller makes to it show
        // through getHeaders.
        this.headers = headers;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

}
