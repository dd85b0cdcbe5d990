/*
 * Request codes for scanning or importing an ID card (11xx) and a bank card (12xx).
 */
package com.lorneno.ocr.cardscan.sdk;

/**
 * 调取扫描组件扣的返回状态码
 */
public class ActivityResultConstant {
    public static final int REQ_CODE_IDCARD_SCAN=1100;
    public static final int REQ_CODE_IDCARD_IMPORT=1101;
    public static final int REQ_CODE_BANKCARD_SCAN=1200;
    public static final int REQ_CODE_BANKCARD_IMPORT=1201;
}
