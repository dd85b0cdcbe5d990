package com.lorneno.ocr.cardscan.sdk;

public interface IScanCameraBankCardListener {
    /**
     * 扫描成功组件成功回调
     * @param num 边缘定位数组
     * @param cardNum 银行卡号
     * @param info 银行卡bin中银行信息
     * @param date 银行卡上面的有效日期
     */
    void cameraScanBankCardSuccess(int[] num, String cardNum, String[] info, String date);

    /**
     * 扫描失败组件失败回调
     * @param erro 错误信息
     */

    void cameraScanBankCardError(String erro);
}
