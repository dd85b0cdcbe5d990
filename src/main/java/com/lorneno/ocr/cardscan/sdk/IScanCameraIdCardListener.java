package com.lorneno.ocr.cardscan.sdk;

public interface IScanCameraIdCardListener {
    /**
     * 扫描失败返回信息
     * @param erro 错误信息
     */
     void cameraScanIdCardError(String erro);

    /**
     * 扫描成功返回信息
     * @param message 识别返回的结果
     * @param picPath 身份证跟和正面的图片路径
     */
     void cameraScanIdCardSucess(String message,String[] picPath);
}
