/*
 * OCR request body of type, baseInfo and file data carried as a string.
 */
package com.bravaza.mobilehub.launcher.rpc.model;

/**
 * 属性必须和接口请求参数名相同
 */
public class OcrReq {

    public String type;
    public String baseInfo;
    public String fileData;
}
