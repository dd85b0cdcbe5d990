package com.bravaza.mobilehub.launcher.utils;

import android.app.Activity;
import android.content.Intent;

import com.bravaza.mobilehub.launcher.ui.activity.OcrScanActivity;

/**
 * Starts OcrScanActivity and reads its result. OcrScanActivity sets its request code as the
 * result code, with the card under "IdCard" or "BankCard".
 */
public class CardScanUtils {

    public void startScanBank(Activity activity) {
        OcrScanActivity.startScanBank(activity);
    }

    /**
     * @param type the side or kind of ID document to scan, passed on as the "type" extra
     */
    public void startScanId(Activity activity, int type) {
        OcrScanActivity.startScanId(activity, type);
    }

    /**
     * Never null; isSuccess tells whether this was a scan result with a card.
     */
    public CardScanInfo getCardInfo(int requestCode, int resultCode, Intent data) {
        CardScanInfo info = new CardScanInfo();
        // A missing Intent, or a result code that differs from the request code, means this is not
        // a scan result. A result from another request is one example.
        if (data == null || requestCode != resultCode) {
            return info;
        }
        // A matching code that is neither scan request still returns info with isSuccess false.
        if (resultCode == OcrScanActivity.REQUEST_CODE_SCAN_ID) {
            info.setIdCard((CardScanInfo.IdCard) data.getSerializableExtra("IdCard"));
            info.isSuccess = info.getIdCard() != null;
        } else if (resultCode == OcrScanActivity.REQUEST_CODE_SCAN_BANK) {
            info.setBankCard((CardScanInfo.BankCard) data.getSerializableExtra("BankCard"));
            info.isSuccess = info.getBankCard() != null;
        }
        return info;
    }
}
