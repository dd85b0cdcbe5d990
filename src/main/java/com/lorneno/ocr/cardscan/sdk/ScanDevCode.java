/*
 * Copies one developer key into the static key fields used by both the ID-card and bank-card
 * engines.
 */
package com.lorneno.ocr.cardscan.sdk;

import com.lorneno.ocr.cardscan.wintone.bankcard.CoreSetup;
import com.lorneno.ocr.cardscan.wintone.idcard.utils.Devcode;

/**
 * 扫描组件sdk替换的授权码
 */
public class ScanDevCode {
    public static void init(String devcode){
        Devcode.devcode=devcode;
        CoreSetup.Devcode=devcode;
    }
}
